/*
 * Plain holder for one player's score values on a score card: account, card id, game type, put and
 * chip, read and written only through getters and setters.
 */
package com.proxy.pgg.fragment.myscorecard;

public class PlayerScoreData {

    /**
     * Starts at "0", so getGameType never returns null before setGameType is called with null.
     */
    private String gameType = "0";//預設為0
    private String account;
    private String scoreCardId;

    private int put;

    private int chip = 0;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getScoreCardId() {
        return scoreCardId;
    }

    public void setScoreCardId(String scoreCardId) {
        this.scoreCardId = scoreCardId;
    }

    public int getPut() {
        return put;
    }

    public void setPut(int put) {
        this.put = put;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
