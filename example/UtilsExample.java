import com.sb.utils.Utils;

//Calls a few jobs of Utils on a folder and a text given on the command line
public class UtilsExample {

	public static void main(String[] args) throws Exception {
		String sDir = args[0];
		Utils.createDIR(sDir);
		Utils.write2Log(sDir + "/app.log", "started");
		Utils.write2Log(sDir + "/app.log", "done");
		System.out.println("log: " + Utils.getFileContents(sDir + "/app.log"));
		System.out.println("files: " + Utils.listFiles(sDir));
		Utils.zipDir(sDir, sDir + ".zip");
		System.out.println("zipped: " + Utils.fileExists(sDir + ".zip"));
		String sEncrypted = Utils.encryptAES(args[1]);
		System.out.println("encrypted: " + sEncrypted);
		System.out.println("decrypted: " + Utils.decryptAES(sEncrypted));
	}
}
