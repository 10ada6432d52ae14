package tv.douyu.model.bean;

import java.io.Serializable;

public class BuyTicketBean implements Serializable {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
