package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob data object pairing a statement text with a colour string. SpreadScreenActivity shows one
 * of these at random, passing txtColor to Color.parseColor.
 */
public class SplashStatements extends BmobObject {
    private String statements;
    private String txtColor;

    public String getStatements() {
        return statements;
    }

    public void setStatements(String statements) {

        this.statements = statements;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    @Override
    public String toString() {
        return "statements : " + statements + "txtColor : " + txtColor;
    }
}
