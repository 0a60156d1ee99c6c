// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.tool.core.model;

/**
 * Business error. Messages are written as "NNN-text"; getCode() is that NNN, or 500 when the
 * message carries no code.
 */
public class SystemException extends RuntimeException {

    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        String code = getMessage() == null ? "" : getMessage().split("-", 2)[0];
        return code.matches("\\d+") ? Integer.parseInt(code) : 500;
    }
}
