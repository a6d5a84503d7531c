// Stand-in: the data transport's CCT backend factory; only the type and its constructor are used.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}
