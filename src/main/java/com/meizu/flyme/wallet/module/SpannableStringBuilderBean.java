package com.meizu.flyme.wallet.module;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * A text being styled, with where each key string was found in it, so callers can add spans
 * (links) at those places.
 */
public class SpannableStringBuilderBean {
    private SpannableStringBuilder sb;
    private List<SiteBean> sites;

    public SpannableStringBuilderBean(SpannableStringBuilder sb, List<SiteBean> sites) {
        this.sb = sb;
        this.sites = sites;
    }

    public SpannableStringBuilder getSb() {
        return sb;
    }

    public List<SiteBean> getSites() {
        return sites;
    }

    /**
     * One place of a key in the text: [start, end).
     */
    public static class SiteBean {
        private String key;
        private int start;
        private int end;

        public SiteBean(String key, int start, int end) {
            this.key = key;
            this.start = start;
            this.end = end;
        }

        public String getKey() {
            return key;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
