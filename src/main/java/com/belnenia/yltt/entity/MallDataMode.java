/*
 * Holds a points balance as text, together with links for the rules, the login and the points
 * orders.
 */
package com.belnenia.yltt.entity;

public class MallDataMode {

    public int status;
    public String errcode;
    public String errmsg;
    public String integral;
    public String rule_url;
    public String login_url;
    public String integral_order_url;
}
