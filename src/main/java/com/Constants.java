/*
 * String keys for passing values between screens: what the main screen shows (scale, key, notes,
 * chords, intervals), the type and title of a catalogue selection, and the kind of feedback
 * submitted.
 */
package com;

public interface Constants
{
	/**---------------------------主界面参数---------------------------**/

	/** 乐谱展示类型*/
	 String KEY_SCALE = "scale";

	/** 调*/
	 String KEY_KEY = "key";

	/** 音符*/
	 String KEY_NOTE = "notes";

	/** 和弦 */
	 String KEY_CHORDS = "chords";

	/** 间隔 */
	 String KEY_INTERVALS = "intervals";

	/**---------------------------目录类型传参---------------------------**/
	/** 类型*/
	String KEY_SELECT_TYPE = "type";

	/** 标题 */
	String KEY_SELECT_TITLE = "title";

	/** 提交反馈类型*/
	String KEY_SUB_PIANP_TYPE = "piano";
	String KEY_SUB_STAFF_TYPE = "staff";
	String KEY_SUB_FALSO_TYPE = "falso";
	String KEY_SUB_WRITE_TYPE = "write";
}
