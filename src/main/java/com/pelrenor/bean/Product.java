package com.pelrenor.bean;

/**
 * A VIP product; price is in fen (hundredths of a yuan).
 */
public class Product {
    private int id;
    private int price;
    private String title;

    public int getId() {
        return id;
    }
    public int getPrice() {
        return price;
    }
    public String getTitle() {
        return title;
    }
}
