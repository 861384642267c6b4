// Stand-in for me.panpf.sketch.uri.GetDataSourceException (sketch image loader, not served): the
// failure to read an image uri's data.
package me.panpf.sketch.uri;

public class GetDataSourceException extends Exception {
}
