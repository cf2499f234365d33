package com.rk.elvolor.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * One output line: words are added while they fit maxWidth, and the line reports full once its
 * width reaches minWidth.
 */
public class TextLine {

    final float maxWidth;
    final float minWidth;
    List<String> words;

    float width;
    final TextMeasurer measurer;
    boolean truncated;
    private final String ellipsis;
    private final float ellipsisWidth;
    private final float spaceWidth;
    private final String space;

    public TextLine(float layoutWidth, float minWidth, TextMeasurer measurer){
        this.maxWidth = layoutWidth;
        this.minWidth = minWidth;

        this.measurer = measurer;

        words = new ArrayList<>();
        width = 0;

        ellipsis = "\u2026";
        ellipsisWidth = measurer.measure(ellipsis);

        space = " ";
        spaceWidth = measurer.measure(space);
    }

    public boolean isTruncated() {
        return truncated;
    }

    public boolean isEmpty(){
        // Width sums spaces and words, so zero means nothing has been added yet.
        return 0 == this.width;
    }


    /**
     *
     * @param word the word
     * @return 3 if the word is too long, 2 if the word was added and the line is now full, 1 if the word was added (or empty) but line not completed
     */
    public int tryAppend(String word){
        return appendWord(word, false);
    }

    /**
     * If force=true, then it will only return 1 or 2, as the word is truncated to fit completely
     * @param word the word
     * @param force whether to force the word in, truncated if needed
     * @return 3 if the word is too long, 2 if the word was added and the line is now full, 1 if the word was added (or empty) but line not completed
     */
    public int appendWord(String word, boolean force){
        if(word.isEmpty())
            return 1;

        // A separating space is counted only when the line already has content.
        boolean spaceExists = 0 != width;
        float spacing = spaceExists ? spaceWidth : 0;

        //current word width
        float wordWidth = measurer.measure(word);
        if(width + wordWidth + spacing <= maxWidth){
            //word fits raw
            words.add(word);
            width += spacing;
            width += wordWidth;

            // Full as soon as minWidth is reached, even if room remains up to maxWidth.
            if(minWidth <= width)
                //line is full
                return 2;
            return 1; //word added, line not full
        }
        //word does not fit raw
        if(false == force){
            //dumb word
            return 3;
        }
        // Forced: the line takes a shortened word and is always reported full.
        appendTruncated(word);
        return 2; //word up, line full
    }

    private void appendTruncated(String word){
        // Set before any branch, so even a word that fits whole here marks the line truncated.
        this.truncated = true;

        boolean spaceExists = 0 != width;
        float spacing = spaceExists ? spaceWidth : 0;
        //full width of word
        float fullWidth = measurer.measure(word);

        //remaining width on the line
        float remainingWidth = maxWidth - width;
        if(fullWidth + spacing <= remainingWidth){
            words.add(word);
            width += spacing;
            width += fullWidth;
            return;
        }
        //fails, need to do slicing
        //TODO this is weak for languages that do not have 1 per letter
        int allowedLetters = (int) ((remainingWidth - ellipsisWidth - spacing)*word.length()/fullWidth);
        // The count assumes equal letter widths: remaining 50, ellipsis 10, no space, an 8-letter
        // word 80 wide gives (50-10)*8/80 = 4 letters. When none fit, only the ellipsis is added,
        // even if it overruns.
        if(allowedLetters <= 0){
            //not enough space to do any slicing
            words.add(ellipsis);
            width += spacing;
            width += ellipsisWidth;
            return;
        }
        //slice the word to fit and add ellipsis
        String slicedWord = word.substring(0, allowedLetters) + ellipsis;
        words.add(slicedWord);
        width += spacing;
        // The slice is measured again because the estimate can differ from its real width.
        width += measurer.measure(slicedWord);
    }

    public void appendEllipsis(){
        this.truncated = true;
        //the ellipsis is appended even if it goes past the line width
        words.add(ellipsis);
        // Space width is counted too, though toString puts no space before an ellipsis.
        width += ellipsisWidth + spaceWidth;
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        for(String word : words){
            // A standalone ellipsis is joined without a leading space.
            if(line.length() != 0
                    && !word.equals(ellipsis))
                line.append(space);
            line.append(word);
        }
        return line.toString();
    }
}
