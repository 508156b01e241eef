// Stands in for the Umeng update SDK's UpdateResponse: a found update (there is none here).
package com.umeng.update;

/**
 * Empty; Umeng's UpdateResponse carries the update's details.
 */
public class UpdateResponse {
}
