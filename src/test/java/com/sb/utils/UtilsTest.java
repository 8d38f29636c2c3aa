/*
 * JUnit 5 tests for com.sb.utils.Utils that write every file under a fresh temporary folder and
 * check file, log, date, currency, zip, image, operating-system and AES helpers. Process-wide
 * state is shared across tests: the default locale is set once before all tests, while System.out
 * and system properties are swapped and then restored in finally blocks so later tests see the
 * normal values.
 */
package com.sb.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	/**
	 * JUnit injects a new empty folder into this instance field for each test method, so tests
	 * never see each other's files.
	 */
	@TempDir
	Path tmp;

	/**
	 * Resolves a name under the temporary folder, so "a/b" becomes a nested path there.
	 */
	private String path(String sName) {
		return tmp.resolve(sName).toString();
	}

	@BeforeAll
	static void englishMonths() {
		// The timestamp patterns and the "17-Dec-2026" check expect English month abbreviations;
		// this change is not undone after the tests.
		Locale.setDefault(Locale.ENGLISH);
	}

	@Test
	void listFilesGivesFilesNotFolders() throws Exception {
		Utils.createFile(path("x.txt"));
		Utils.createDIR(path("sub"));
		// Only plain file names are listed, so the "sub" folder is left out.
		assertEquals(List.of("x.txt"), Utils.listFiles(tmp.toString()));
		// A missing folder gives an empty list rather than null.
		assertEquals(List.of(), Utils.listFiles(path("missing")));
	}

	@Test
	void isIntAndIsConfigSetup() {
		assertTrue(Utils.isInt("42"));
		assertTrue(Utils.isInt("-7"));
		assertFalse(Utils.isInt("4.2"));
		assertFalse(Utils.isInt(""));
		Utils.createFile(path("app.cfg"));
		assertTrue(Utils.isConfigSetup(path("app.cfg")));
		assertFalse(Utils.isConfigSetup(""));
		assertFalse(Utils.isConfigSetup(null));
		assertFalse(Utils.isConfigSetup(path("missing.cfg")));
	}

	@Test
	void createFoldersAndFiles() {
		String sDir = path("a/b");
		Utils.createDIR(sDir);
		assertTrue(new File(sDir).isDirectory());
		// fileExists is false for a folder even though the folder exists.
		assertFalse(Utils.fileExists(sDir));
		String sFile = sDir + "/f.txt";
		Utils.createFile(sFile);
		assertTrue(Utils.fileExists(sFile));
		Utils.write2File(sFile, "kept");
		// createFile on an existing file keeps its contents, while createNewFile below empties it.
		Utils.createFile(sFile);
		assertEquals(List.of("kept"), Utils.getFileContents(sFile));
		Utils.createNewFile(sFile);
		assertEquals(List.of(), Utils.getFileContents(sFile));
	}

	@Test
	void write2FileAppendsLinesReadBackInOrder() {
		Utils.write2File(path("t.txt"), "one");
		Utils.write2File(path("t.txt"), "two");
		assertEquals(List.of("one", "two"), Utils.getFileContents(path("t.txt")));
		// Unlike listFiles, reading a missing file gives null rather than an empty list.
		assertNull(Utils.getFileContents(path("missing.txt")));
	}

	@Test
	void write2LogNumbersLines() {
		Utils.write2Log(path("app.log"), "first");
		Utils.write2Log(path("app.log"), "second");
		List<String> al = Utils.getFileContents(path("app.log"));
		assertEquals(2, al.size());
		// Matches a line number, a separator, a dd-MMM-yyyy HH:mm:ss stamp, the same separator and
		// then the message.
		Pattern p = Pattern.compile("(\\d+)\u00AC\\d{2}-[A-Z][a-z]{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}\u00AC(\\w+)");
		Matcher m1 = p.matcher(al.get(0));
		Matcher m2 = p.matcher(al.get(1));
		assertTrue(m1.matches() && m2.matches(), al.toString());
		assertEquals("first", m1.group(2));
		assertEquals("second", m2.group(2));
		// The two line numbers must be consecutive, for example 4 and then 5.
		assertEquals(Integer.parseInt(m1.group(1)) + 1, Integer.parseInt(m2.group(1)));
	}

	@Test
	void formatDDMMMYYYY() {
		assertEquals("17-Dec-2026", Utils.formatDDMMMYYYY("2026-12-17 10:30:00"));
		assertEquals("", Utils.formatDDMMMYYYY(""));
		// Text that is not in yyyy-MM-dd HH:mm:ss form comes back unchanged.
		assertEquals("17/12/2026", Utils.formatDDMMMYYYY("17/12/2026"));
	}

	@Test
	void formatCurrency() {
		// Rounds to two decimals and groups thousands, so 1234567.891 becomes 1,234,567.89.
		assertEquals("1,234,567.89", Utils.formatCurrency("1234567.891", false));
		// With true the minus sign is dropped, so -1500 gives 1,500.00.
		assertEquals("1,500.00", Utils.formatCurrency("-1500", true));
		assertEquals("-1,500.00", Utils.formatCurrency("-1500", false));
		// Text that is not a number gives 0.00, but empty input stays empty.
		assertEquals("0.00", Utils.formatCurrency("abc", false));
		assertEquals("", Utils.formatCurrency("", false));
	}

	@Test
	void stampsAndConsoleLine() {
		String sStamp = "\\d{2}-[A-Z][a-z]{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}";
		assertTrue(Utils.getSystemDateTime().matches(sStamp));
		assertTrue(Utils.getSystemDateTimeNoSeparator().matches("\\d{2}[A-Z][a-z]{2}\\d{4}"));
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(buf, true));
			Utils.write2Console("hello");
		} finally {
			// Restoring the real stream in finally keeps later tests printing to the console even
			// if write2Console throws.
			System.setOut(out);
		}
		// trim drops the line ending before the pattern is matched.
		assertTrue(buf.toString().trim().matches(sStamp + ": hello"), buf.toString());
	}

	@Test
	void zipDirKeepsTreeAndContents() throws Exception {
		Path dir = tmp.resolve("folder");
		Files.createDirectories(dir.resolve("sub"));
		Files.createDirectories(dir.resolve("empty"));
		Files.writeString(dir.resolve("a.txt"), "A");
		Files.writeString(dir.resolve("sub/b.txt"), "B");
		Utils.zipDir(dir.toString(), path("out.zip"));
		try (ZipFile zf = new ZipFile(path("out.zip"))) {
			TreeSet<String> names = new TreeSet<String>();
			zf.stream().forEach(e -> names.add(e.getName()));
			// Entry names start with the zipped folder's own name, and the empty folder is kept as
			// an entry ending in a slash.
			assertEquals(new TreeSet<String>(List.of("folder/a.txt", "folder/sub/b.txt", "folder/empty/")), names);
			assertEquals("A", new String(zf.getInputStream(zf.getEntry("folder/a.txt")).readAllBytes()));
			assertEquals("B", new String(zf.getInputStream(zf.getEntry("folder/sub/b.txt")).readAllBytes()));
		}
	}

	@Test
	void getAppImageAwt() throws Exception {
		File png = new File(path("i.png"));
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		Image image = Utils.getAppImageAwt(png.toURI().toURL().toString());
		assertEquals(3, image.getWidth(null));
		assertEquals(2, image.getHeight(null));
		// A string that is not a URL gives null instead of an exception.
		assertNull(Utils.getAppImageAwt("no url"));
	}

	/**
	 * Returns the five OS flags and the system root joined as text, so "Linux" gives
	 * falsetruetruefalsefalsenull, meaning isLinux and isUnix are true.
	 */
	private static String os(String sName, String sVersion) {
		String sOldName = System.getProperty("os.name");
		String sOldVersion = System.getProperty("os.version");
		try {
			System.setProperty("os.name", sName);
			System.setProperty("os.version", sVersion);
			return "" + Utils.isWindows() + Utils.isLinux() + Utils.isUnix() + Utils.isMac() + Utils.isSolaris()
					+ Utils.findWindowsSystemRoot();
		} finally {
			System.setProperty("os.name", sOldName);
			System.setProperty("os.version", sOldVersion);
		}
	}

	@Test
	void operatingSystems() {
		// findWindowsSystemRoot gives null in every case here, Windows included.
		assertEquals("falsetruetruefalsefalsenull", os("Linux", "6.1"));
		assertEquals("truefalsefalsefalsefalsenull", os("Windows 10", "10.0"));
		// Mac counts as Unix as well, and the two versions give the same result.
		assertEquals("falsefalsetruetruefalsenull", os("Mac OS X", "10.15"));
		assertEquals("falsefalsetruetruefalsenull", os("Mac OS X", "14.0"));
		assertEquals("falsefalsetruefalsetruenull", os("SunOS", "5.11"));
	}

	@Test
	void aesRoundTrip() throws Exception {
		String sShort = Utils.encryptAES("secret");
		// Decoding and re-encoding gives back the same text, so short output is plain Base64 on
		// one line.
		assertEquals(Base64.getEncoder().encodeToString(Base64.getDecoder().decode(sShort)), sShort);
		assertEquals("secret", Utils.decryptAES(sShort));
		// 57 bytes fill one 76-character Base64 line, so this text spans several lines.
		String sLong = "a caller's text that runs well over fifty-seven bytes, to wrap lines";
		assertEquals(sLong, Utils.decryptAES(Utils.encryptAES(sLong)));
		assertTrue(Utils.isDecryptable(sShort));
		assertFalse(Utils.isDecryptable("plain text"));
		// Text that cannot be decrypted is returned unchanged.
		assertEquals("plain text", Utils.decryptAES("plain text"));
		// A key set in this property replaces the default, so the same text encrypts differently;
		// clearing it in finally restores the default key for later tests.
		System.setProperty("com.sb.utils.aesKey", "AnotherKey16byte");
		try {
			String sOwnKey = Utils.encryptAES("secret");
			assertNotEquals(sShort, sOwnKey);
			assertEquals("secret", Utils.decryptAES(sOwnKey));
		} finally {
			System.clearProperty("com.sb.utils.aesKey");
		}
	}
}
