/*
 * Game settings built around ac and scoreCardId, fixed once in the constructor with no getters;
 * game, chip and the score card list are filled in afterwards through their setters.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class SetGame {
    private String ac;
    private String scoreCardId;
    /**
     * game and chip both stay 0 until their setters run.
     */
    private int game = 0;
    private int chip;
    private List<String> scoreCardList;

    public SetGame(String ac, String scoreCardId) {
        this.ac = ac;
        this.scoreCardId = scoreCardId;
    }


    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public List<String> getScoreCardList() {
        return scoreCardList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here.
     */
    public void setScoreCardList(List<String> scoreCardList) {
        this.scoreCardList = scoreCardList;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
    }
}
