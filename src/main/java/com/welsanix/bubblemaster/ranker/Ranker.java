/*
 * Tracks the best score passed to setScore and reports it to analytics as cumulative score bands,
 * logging one event for each band the score has passed. topScore starts at -1, so send() logs
 * nothing until setScore gets a non-negative value.
 */
package com.welsanix.bubblemaster.ranker;

import com.welsanix.nebengine.flurry.Flurry;

import java.util.ArrayList;

public class Ranker {

    private int topScore = -1;
    private final Flurry flurry;


    public Ranker(Flurry flurry) {
        this.flurry = flurry;
    }

    public void setScore(int score) {
        if (score > topScore) {
            topScore = score;
        }
    }

    public void send() {
        final ArrayList<String> ranges = getRanges(topScore);
        for (String range : ranges) {
            flurry.logEvent("rank_normal_normal", "range", range);
        }
    }

    // Range labels are in thousands of points
    private ArrayList<String> getRanges(int score) {
        ArrayList<String> ranges = new ArrayList<String>();
        if (score >= 0) {
            // Bands are cumulative, so 3000 yields "0", "0 - 1", "1 - 2.5" and "2.5 - 5". Bounds
            // are strict, so exactly 1000 stops at "0 - 1".
            ranges.add("0");

            if (score > 0) {
                ranges.add("0 - 1");
            }

            if (score > 1000) {
                ranges.add("1 - 2.5");
            }
            if (score > 2500) {
                ranges.add("2.5 - 5");
            }
            if (score > 5000) {
                ranges.add("5 - 7.5");
            }
            if (score > 7500) {
                ranges.add("7.5 - 10");
            }

            if (score > 10000) {
                ranges.add("10 - 25");
            }
            if (score > 25000) {
                ranges.add("25 - 50");
            }
            if (score > 50000) {
                ranges.add("50 - 75");
            }

            if (score > 75000) {
                ranges.add("75 - 100");
            }
            if (score > 100000) {
                ranges.add("> 100");
            }
        }
        return ranges;
    }

    public String getTopRange(final int score) {
        final ArrayList<String> ranges = getRanges(score);
        // The last band added is the highest one reached. A negative score gives an empty list, so
        // callers must pass zero or more.
        return ranges.get(ranges.size()-1);
    }
}
