package com.vallaria.ad.bean;

/**
 * The result of a reward check: whether the reward is due, and what it is.
 */
public class RewardVideoBean {
    private boolean valid;
    private int amount;
    private String name;

    public RewardVideoBean(boolean valid, int amount, String name) {
        this.valid = valid;
        this.amount = amount;
        this.name = name;
    }

    public boolean isValid() {
        return valid;
    }

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RewardVideoBean{valid=" + valid + ", amount=" + amount + ", name='" + name + "'}";
    }
}
