/*
 * Holds four sport type codes in slots one to four. The no-argument constructor leaves them all at
 * 0, the initial value of Constants.SPORT_TYPE_NULL.
 */
package com.solmeza.multi.entity;

public class SportModeSelect {
    public int sport_type1;
    public int sport_type2;
    public int sport_type3;
    public int sport_type4;

    public SportModeSelect() {
    }

    public SportModeSelect(int sport_type1, int sport_type2, int sport_type3, int sport_type4) {
        this.sport_type1 = sport_type1;
        this.sport_type2 = sport_type2;
        this.sport_type3 = sport_type3;
        this.sport_type4 = sport_type4;
    }
}
