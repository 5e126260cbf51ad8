package com.elnovex.eink.renderer.impl;

/**
 * Interface of LineInfoList
 */
public interface LineInfoList {
	/**
	 * Line Information Data Structure
	 */
	public static class LineInfo {
		/**
		 * lineStart is a text position. lineTop and lineDescent are vertical coordinates for the
		 * line.
		 */
		public int lineStart;
		public float lineTop, lineDescent;
	}
	
	/**
	 * Get the line start text position
	 */
	public int getLineStart(int line);
	
	/**
	 * Get the line top position
	 */
	public float getLineTop(int line);
	
	/**
	 * Get the line descent position
	 */
	public float getLineDescent(int line);
	
	/**
	 * Set the line start text position
	 */
	public void setLineStart(int line, int lineStart);
	
	/**
	 * Set the line top position
	 */
	public void setLineTop(int line, float lineTop);
	
	/**
	 * Set the line descent position
	 */
	public void setLineDescent(int line, float lineDescent);
	
	/**
	 * Auto generate a new line information data structure
	 */
	public void autoAddLine();
	
	/**
	 * Auto generate a new line information data structure
	 */
	public void autoAddLine(int index);

	/**
	 * Clear this list
	 */
	public void clear();
	
	/**
	 * Combines the lines of another list into this one.
	 */
	public void merge(LineInfoList aLineInfoList);
	
	/**
	 * Number of lines currently stored; valid line indexes run from 0 up to this count minus one.
	 */
	public int getLineCount();
}
