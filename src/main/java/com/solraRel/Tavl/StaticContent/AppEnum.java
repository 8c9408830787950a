/*
 * Maps account types to integer codes, from -1 for Administrator to 2 for Disabled, read back
 * through getType.
 */
package com.solraRel.Tavl.StaticContent;

public class AppEnum {
    public enum E_ACCOUNT_TYPE {
        Administrator(-1),
        PowerUser(0),
        User(1),
        Disabled(2);

        private int type;

        private E_ACCOUNT_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
