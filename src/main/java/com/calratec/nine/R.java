package com.calratec.nine;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class id {
        public static final int etText=0x7f060001;
        public static final int jmeFragment=0x7f060002;
        public static final int viText=0x7f060000;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f050000;
    }
    public static final class layout {
        public static final int alert1=0x7f030000;
        public static final int dialog1=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int achievement_won_100_at_once=0x7f040005;
        public static final int achievement_won_100_coins=0x7f040003;
        public static final int achievement_won_150_coins=0x7f040004;
        public static final int achievement_won_200_coins=0x7f040007;
        public static final int achievement_won_with_4_a=0x7f040006;
        public static final int ad_id=0x7f040001;
        public static final int app_id=0x7f040002;
        public static final int app_name=0x7f040009;
        public static final int ga_id=0x7f040000;
        public static final int leaderboard_the_best=0x7f040008;
    }
}
