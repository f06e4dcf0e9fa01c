/*
 * A plain data holder for a game's result dialog with no behaviour of its own. Each getter returns
 * its field as last set. The text fields and the info list stay null until they are set, so
 * callers must expect null. InfoBean holds one row of that list in the same way.
 */
package com.meizu.flyme.wallet.module;

import java.util.List;

/**
 * Texts of a game result dialog, parsed from the game's JSON meta: title, the back / reward / next
 * button texts and the result rows.
 */
public class GameJavaBean {
    private String title;
    private String back;
    private String reward;
    private String next;
    /**
     * The result rows are kept as the list given to setInfo.
     */
    private List<InfoBean> info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One result row, shown as "name:result".
     */
    public static class InfoBean {
        /**
         * name is the text before the colon of the row, and result the text after it.
         */
        private String name;
        private String result;
        /**
         * sort is 0 until setSort is called; it has a setter but no getter.
         */
        private int sort;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
