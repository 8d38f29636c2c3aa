/*
 * Declares an empty final class with no constants or other members.
 */
package com.sb.utils;

public final class Constants {

}
