/*
 * Stores per-line layout records, each a LineInfo holding the line's start index, top and descent.
 * Callers append a blank record with autoAddLine and then fill it through the index-based setters.
 * Reads of an index at or past the size, or of a null entry, return 0, and writes to such indexes
 * are ignored. merge appends copies of another list's records after the existing ones.
 */
package com.elnovex.eink.renderer.impl;

import java.util.ArrayList;

public class LineInfoListImpl implements LineInfoList {

	private ArrayList<LineInfo> lines;
	
	/**
	 * The field has no initializer, so it is null here and a fresh empty list is always created.
	 */
	public LineInfoListImpl() {
		if (lines == null) {
			lines = new ArrayList<LineInfo>();
		}
	}
	
	/**
	 * Keeps the caller's list reference, so changes made through this object show up in that list.
	 * A null list makes every getter return 0 and every mutator do nothing.
	 */
	public LineInfoListImpl(ArrayList<LineInfo> lines) {
		this.lines = lines;
	}
	
	@Override
	public int getLineCount() {
		return lines != null ? lines.size() : 0;
	}

	@Override
	public float getLineTop(int line) {
		// An index at or past the size, or a null entry, yields 0 instead of failing.
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			return lines.get(line).lineTop;
		}
		return 0;
	}

	@Override
	public int getLineStart(int line) {
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			return lines.get(line).lineStart;
		}
		return 0;
	}

	@Override
	public float getLineDescent(int line) {
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			return lines.get(line).lineDescent;
		}
		return 0;
	}
	@Override
	public void clear() {
		if(lines != null){
			lines.clear();
		}
	}
	
	@Override
	public void setLineTop(int line, float lineTop) {
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			lines.get(line).lineTop = lineTop;
		}
	}

	@Override
	public void setLineStart(int line, int lineStart) {
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			lines.get(line).lineStart = lineStart;
		}
	}

	@Override
	public void setLineDescent(int line, float lineDescent) {
		if (lines != null && lines.size() > line && lines.get(line) != null) {
			lines.get(line).lineDescent = lineDescent;
		}
	}

	@Override
	public void autoAddLine() {
		if(lines != null){
			lines.add(new LineInfo());
		}
	}
	
	@Override
	public void autoAddLine(int line) {
		if(lines != null){
			lines.add(line, new LineInfo());
		}
	}
	@Override
	public void merge(LineInfoList info) {
		// Copies field values into new LineInfo objects, so later edits to info do not reach this
		// list. When lines is null, info is still read but nothing is kept.
		int lineCount =  info.getLineCount();
		for(int i = 0;i < lineCount;i ++){
			LineInfo line = new LineInfo();
			line.lineStart = info.getLineStart(i);
			line.lineTop = info.getLineTop(i);
			line.lineDescent = info.getLineDescent(i);
			if(lines != null){
				lines.add(line);
			}
		}
	}

}
