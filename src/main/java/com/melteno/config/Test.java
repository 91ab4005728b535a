/*
 * Maps integer codes to four enum constants and back by linear search.
 */
package com.melteno.config;

public enum Test {
    TEST1(100),TEST2(200),TEST3(400),TEST4(300);

    private int index;
    Test(int index){
        this.index = index;
    }

    /**
     * 枚举转化的另一种方式，找不到时返回第一个
     */
    public static Test valueOf(int index){
        for (int i = 0; i < Test.values().length; i++) {
            if(Test.values()[i].index == index){
                return  Test.values()[i];
            }
        }
        // An unmatched code, such as 250, yields TEST1 rather than null.
        return Test.values()[0];
    }

}
