package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The scale of the speed gauge: speed ranges and the pointer angles they map to.
 */
public class InternetSpeedBean {
    private List<SpeedBean> speedList;

    public List<SpeedBean> getSpeedList() {
        return speedList;
    }

    /**
     * One range of the gauge: speeds from startSpeed to endSpeed (MB/s) move the pointer from
     * startAngle to endAngle (degrees, -120 to 120).
     */
    public static class SpeedBean {
        private float startSpeed;
        private float endSpeed;
        private int startAngle;
        private int endAngle;

        public float getStartSpeed() {
            return startSpeed;
        }

        public float getEndSpeed() {
            return endSpeed;
        }

        public int getStartAngle() {
            return startAngle;
        }

        public int getEndAngle() {
            return endAngle;
        }
    }
}
