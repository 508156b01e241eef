// Stands in for the Umeng social SDK's Config: keeps the editor switch it is given.
package com.umeng.socialize;

public class Config {

	public static boolean OpenEditor;
}
