/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.http.lib.request;

public class DownloadRequest {
}
