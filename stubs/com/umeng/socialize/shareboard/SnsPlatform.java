// Stands in for the Umeng social SDK's SnsPlatform: a platform on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
