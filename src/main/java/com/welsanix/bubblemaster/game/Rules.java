/*
 * Sets level pacing and scoring as plain formulas of the level, the clear count or the combo.
 */
package com.welsanix.bubblemaster.game;

public class Rules {
    public int getClearsForNextLevel(int currentLevel) {
        // Ten clears are needed at level 1 and five more for each level after it, so level 3 needs
        // 5 × 2 + 10 = 20.
        return 5 * (currentLevel - 1) + 10;
    }

    public float getMaxTime(int currentLevel) {
        float maxTime;
        switch (currentLevel) {
            case 1: maxTime = 120.0f; break;
            case 2: maxTime = 90.0f; break;
            case 3: maxTime = 60.0f; break;
            case 4: maxTime = 50.0f; break;
            case 5: maxTime = 45.0f; break;
            case 6: maxTime = 40.0f; break;
            case 7: maxTime = 37.5f; break;
            case 8: maxTime = 35.0f; break;
            case 9: maxTime = 32.5f; break;
            case 10: maxTime = 30.0f; break;
            case 11: maxTime = 27.5f; break;
            // Levels from 12 up, and any value not listed such as 0, get 25 seconds.
            default: maxTime = 25.0f; break;
        }
        return maxTime;
    }

    public int getScore(int cleared) {
        return 100 * cleared;
    }

    public float getExtraTime(int cleared) {
        return 1f * cleared;
    }

    public int getLevelScore(int currentLevel) {
        return 1000 * currentLevel;
    }

    public float getComboMultiplier(int combo) {
        // Each combo step past the first adds half, so combo 1 gives 1.0 and combo 3 gives 2.0.
        return 1 + 0.5f * (combo - 1);
    }
}
