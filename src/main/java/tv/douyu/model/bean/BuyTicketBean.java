/*
 * A Serializable holder; the balance stays as text and is never parsed here.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of a ticket purchase: the balance left.
 */
public class BuyTicketBean implements Serializable {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
