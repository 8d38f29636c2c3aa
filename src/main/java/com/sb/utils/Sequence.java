package com.sb.utils;

//Counter that numbers the lines written by Utils.write2Log
public final class Sequence {
	
	private int counter = 0;
	
	public int getCounter() {
		return counter;
	}
	
	public void setCounter(int iCounter) {
		counter = iCounter;
	}
	
}
