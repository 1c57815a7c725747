package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * Result of a toggle operation (like, collect): action is add or del.
 */
public class OperationSueecssModel implements Serializable {

    private String action;//add:添加 del:取消

    public String getAction() {
        return action;
    }
}
