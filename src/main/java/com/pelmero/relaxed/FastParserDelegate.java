/*
 * Implements FastParser's nested callback interface by passing the parser and reader straight to a
 * static FastParser method and returning its result unchanged.
 */
package com.pelmero.relaxed;

import com.google.android.gms.common.server.response.FastParser;

import java.io.BufferedReader;
import java.io.IOException;

public final class FastParserDelegate implements FastParser.wWwWWwWw {

    // Forwards the parsing to FastParser's own routine.
    @Override
    public final Object wWwWWwWw(FastParser parser, BufferedReader reader) throws FastParser.ParseException, IOException {
        return FastParser.zad(parser, reader);
    }
}
