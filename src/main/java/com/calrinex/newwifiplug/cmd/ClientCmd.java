/*
 * Base for all outgoing commands. Each frame is the "BBBB" start marker, a numeric command id,
 * comma-separated fields and the "EEEE" end marker. It also holds the process-wide session key
 * that every subclass and ReadThread read; the key is null until ReadThread stores it from the
 * login reply.
 */
package com.calrinex.newwifiplug.cmd;

public abstract class ClientCmd {
	/**
	 * Same start marker that ReadThread.isBegin4B requires on every received line.
	 */
	protected static final String CMD_STARD = "BBBB";
	protected static final String CMD_LOGING_ID = "1";
	protected static final String CMD_EXIT_ID = "2";
	protected static final String CMD_MAC_STATE_CONTROL_ID = "3";
	protected static final String CMD_TIMER_SETTING_ID = "4";
	protected static final String CMD_IDLE_ID = "5";
	protected static final String CMD_ADD_MAC_ID = "6";
	protected static final String CMD_MAC_SETTING_ID = "7";
	protected static final String CMD_GET_APPINFO_ID = "8";
	protected static final String CMD_REGISTER_ID = "9";
	protected static final String CMD_FIND_FORGET_PASSWORD_ID = "10";
	protected static final String CMD_UPDATE_PWD_ID = "11";
	protected static final String CMD_UPDATE_USERINFO_ID = "12";
	protected static final String CMD_DELETE_MAC_ID = "13";
	protected static final String CMD_DELETE_MAC_TIMER_ID = "14";
	protected static final String CMD_SORT_LISTVIEW_ID = "15";
	
	/**
	 * 加密密钥  key!
	 */
	private static byte[] key;

	protected static final String CMD_END="EEEE";

	public abstract void sendCmd();
	
	
	
    /**
     * @return the key
     */
    public static byte[] getKey() {
        // Returns null before the login reply. Subclasses that log getKey().toString() therefore
        // need the key set first.
        return key;
    }

    
    /**
     * @param key the key to set
     */
    public static void setKey(byte[] key) {
        // Stores the given array reference without copying it.
        ClientCmd.key = key;
    }

}
