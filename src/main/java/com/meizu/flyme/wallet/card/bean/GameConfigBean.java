/*
 * Holds one game's display data (image, title, subtitle, button text) and its landing address,
 * read and written through plain accessors with no checks, so each field stays null until its
 * setter runs.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 * A game offered by the game centre (banner or hot list).
 */
public class GameConfigBean {
    private CardImageBean image;
    private String title;
    private String subtitle;
    private String buttonText;
    /** address the game is played at */
    private String landingUrl;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * No format check is made, so an empty or malformed address is stored exactly as given.
     */
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
