/*
 * A text glyph with a selection flag, plus factories that build glyphs from the Unicode
 * private-use range.
 */
package com.elvolor.model;

import java.util.ArrayList;
import java.util.List;

public class Symbol {

	private String text;
	private boolean selected;


	public String getText () {
		return text;
	}



	public void setText (String text) {
		this.text = text;
	}



	public boolean isSelected () {
		return selected;
	}



	public void setSelected (boolean selected) {
		this.selected = selected;
	}



	public static List<Symbol> getAllSymbols () {
		List<Symbol> symbols = new ArrayList<>();
		// The range is inclusive, giving 0xFB + 1 = 252 symbols, each with selected left false.
		for(int i=0xF100; i <= 0xF1FB; i++) {
			Symbol symbol = new Symbol();
			symbol.setText(Character.toString((char) i));
			symbols.add(symbol);
		}
		return symbols;
	}



	public static Symbol getDefaultSymbol() {
		Symbol symbol = new Symbol();
		// The default glyph comes from the same range that getAllSymbols lists.
		symbol.setText(Character.toString((char) 0xF115));
		return symbol;
	}
}
