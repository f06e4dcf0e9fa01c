package com.vallaria.yoyoplat.bean;

/**
 * The ad slot of a request: style and size.
 */
public class ImpDTO {
    private int style;
    private int width;
    private int height;

    public ImpDTO(int style, int width, int height) {
        this.style = style;
        this.width = width;
        this.height = height;
    }
}
