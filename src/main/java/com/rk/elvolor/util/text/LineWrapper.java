package com.rk.elvolor.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Breaks text into lines whose widths come from a line set, each entry multiplied by the line
 * scale.
 */
public class LineWrapper {

    final TextMeasurer measurer;
    final String text;
    final float scale;
    final boolean shrinkToFit;

    public LineWrapper(String text, float lineScale, TextMeasurer measurer, boolean shrinkToFit){
        this.measurer = measurer;
        // Three dots become one ellipsis character, so they measure and slice as the single glyph
        // TextLine uses.
        this.text = text.replace("...", "\u2026");
        this.scale = lineScale;
        this.shrinkToFit = shrinkToFit;
    }

    /**
     * Picks the line set nearest the text width, preferring sets at least as wide. Example: text
     * 100, sets totalling 95 then 120; 120 wins despite the larger gap. The list must not be
     * empty.
     */
    public List<TextLine> wrapBest(List<float[]> lineSetVariations) {
        //measure the text once
        float textWidth = measurer.measure(this.text);

        float minDiff = Float.MAX_VALUE; //how close to our text size is this line set
        float[] bestFit = null; //the line set that is closest
        float[] prevFit = null; //the first line set checked after the best one, used as a fallback
        for(float[] lineSet : lineSetVariations){
            //first determine the width of the current line set
            float lineSetWidth = 0;
            for(float lineWidth : lineSet){
                lineSetWidth += lineWidth * this.scale;
            }

            //figure out difference between our line set and desired width
            float diff = lineSetWidth - textWidth;
            // A narrower set replaces only a narrower best, or none.
            if((Math.abs(diff) < Math.abs(minDiff) && (0 <= diff || minDiff < 0 || bestFit == null))
                    //find the smallest width that is >= text width
                    || (minDiff < 0 && 0 <= diff)){
                //best lineset so far, update values and drop the fallback
                minDiff = diff;
                // The fallback is the next set in list order after the best one, so it need not be
                // wider.
                prevFit = null;
                bestFit = lineSet;
            }
            else if(bestFit != null && prevFit == null){
                //have a best lineset but no fallback yet, take this one
                prevFit = lineSet;
            }


        }

        //we have our lineset to try, and an alternative lineset to possibly switch to
        List<TextLine> lines = wrap(bestFit);

        // Only one retry; the fallback's lines are returned even if they truncate too.
        if(prevFit != null){
            //check if we have at least one line that is "truncated"
            for(TextLine line : lines){
                if(line.isTruncated()){
                    //try again with the fallback fit
                    lines = wrap(prevFit);
                    break;
                }
            }
        }


        return lines;
    }

    /**
     * lineSet needs at least one entry. Lines left empty are dropped, so fewer lines than entries
     * can come back.
     */
    public List<TextLine> wrap(float[] lineSet){
        //1. determine the total intended size of the line set
        float linesTotalSize = 0;
        for(float lineSize : lineSet){
            linesTotalSize += lineSize * this.scale;
        }
        //measure the text once
        float textWidth = measurer.measure(this.text);

        //normalize the size we have available to either fit text or line set
        float normalizingScale;
        if(linesTotalSize <= textWidth
                || !shrinkToFit){
            //line set is smaller than or equal to the text width, or shrinking is off
            //do not adjust
            normalizingScale = 1f;
        }
        else {
            //line set is bigger than the text
            //scale the line minimums down to fit
            normalizingScale = textWidth / linesTotalSize;
        }

        List<TextLine> lines = new ArrayList<>();

        for(float lineSize : lineSet){
            lines.add(new TextLine(lineSize * scale, lineSize * normalizingScale * scale, measurer));
        }


        TextLine line;
        String word = null;
        int pointer = 0;
        int wordAddResult;
        // Space is the only delimiter, and runs of spaces yield no empty tokens.
        StringTokenizer tokenizer = new StringTokenizer(this.text, " ", false);


        wordLoop:
        do {
            //get active line
            line = lines.get(pointer);
            //have active word
            if(word == null && tokenizer.hasMoreTokens())
                word = tokenizer.nextToken();
            // The loop ends when the text runs out, or at a break on the last line.
            if(word == null) break;

            //- force add only if this is last line
            //- truncate if there are more lines available and more tokens as well
            wordAddResult = line.tryAppend(word);

            if(3 == wordAddResult){
                //1. active single word was too big to fit on line
                // move to next line
                //  if this was the last line, force the word in truncated
                pointer++;
                // The word was not added to this line; on the last line it is forced in with
                // slicing.
                if(lines.size() == pointer){
                    //truncate force
                    line.appendWord(word, true);
                    break wordLoop;
                }
                //word not reset
            }
            else if(2 == wordAddResult) {
                //2. single word added and line full, move to next line
                pointer++;
                //check to see if we need line that does not exist
                if(lines.size() == pointer){
                    if(tokenizer.hasMoreTokens())
                        //more words left than the max allowed lines
                        line.appendEllipsis();
                    break wordLoop;
                }
                //reset word on active line, move to next line
                word = null;
            }
            else if(1 == wordAddResult){
                //word added and line not full, move on to the next word
                word = null;
            }
        } while(pointer < lines.size());

        // Lines never reached keep width 0 and are removed here.
        Iterator<TextLine> iterator = lines.iterator();
        while(iterator.hasNext()){
            TextLine aLine = iterator.next();
            if(aLine.isEmpty())
                iterator.remove();
        }

        return lines;
    }

}
