package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A Response with no fields of its own, built for a TICKETINVALID message and passed to
 * onTicketInvalid; it only signals the event.
 */
public class TicketInvalidBean extends Response implements Serializable {

    public TicketInvalidBean() {
        mType = Type.TICKETINVALID;
    }

    public TicketInvalidBean(HashMap<String, String> map) {
        super(map);
        mType = Type.TICKETINVALID;
        MessagePack.unpack(this, map);
    }
}
