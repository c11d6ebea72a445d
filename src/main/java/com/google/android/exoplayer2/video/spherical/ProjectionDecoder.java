/*
 * Parses a spherical-video projection payload into one or two meshes. The entry point checks
 * whether the data begins with a proj box: if so it walks that box's children to a ytmp or mshp
 * box, and if not it reads the data as that box's body directly. The body is then decoded, after
 * inflating it when it is deflate-compressed, into per-sub-mesh vertex and texture-coordinate
 * arrays. The helpers pass one reader along, and any bad box size, count or index makes the parse
 * return null.
 */
package com.google.android.exoplayer2.video.spherical;

import com.google.android.exoplayer2.O0000OOo.O000OO;
import com.google.android.exoplayer2.O0000OOo.O000OO0o;
import com.google.android.exoplayer2.O0000OOo.O00O00o;

import java.util.ArrayList;
import java.util.zip.Inflater;

public final class ProjectionDecoder {
    // Box types as four-character codes
    private static final int O00000o = O00O00o.O0000OOo("dfl8");
    private static final int O00000oO = O00O00o.O0000OOo("mesh");
    private static final int O00000Oo = O00O00o.O0000OOo("mshp");
    private static final int O00000oo = O00O00o.O0000OOo("proj");
    private static final int O00000o0 = O00O00o.O0000OOo("raw ");
    private static final int O000000o = O00O00o.O0000OOo("ytmp");

    /**
     * Returns null when there is no mesh or there are more than two; one mesh goes to the
     * single-mesh constructor and two to the two-mesh one, each with projectionType. Reads past
     * the array end throw ArrayIndexOutOfBoundsException, which is caught so truncated data also
     * yields null.
     */
    public static O00000o O000000o(byte[] data, int projectionType) {
        O000OO reader = new O000OO(data);
        ArrayList<O00000o.O000000o_2> meshList = null;
        try {
            if (O000000o(reader)) {
                meshList = O00000Oo(reader);
            } else {
                meshList = O00000o0(reader);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        if (meshList == null) {
            return null;
        }
        int meshCount = meshList.size();
        if (meshCount == 1) {
            return new O00000o(meshList.get(0), projectionType);
        } else if (meshCount != 2) {
            return null;
        } else {
            return new O00000o(meshList.get(0), meshList.get(1), projectionType);
        }
    }

    /**
     * Compares the type field of the first box with the proj code; O00000o0(0) puts the reader
     * back at offset 0 so the chosen parser starts from the beginning either way.
     */
    private static boolean O000000o(O000OO reader) {
        reader.O00000o(4);
        int type = reader.O0000o0o();
        reader.O00000o0(0);
        return type == O00000oo;
    }

    /**
     * Each child's size is counted from its own start. The first ytmp or mshp child goes to
     * O00000o0 after O00000Oo(size) is called with that child's end. A size that does not move
     * past the position, such as 0 at position 8 giving end 8, or one past the limit returns null,
     * so the loop cannot stall or overrun.
     */
    private static ArrayList<O00000o.O000000o_2> O00000Oo(O000OO reader) {
        reader.O00000o(8);
        int position = reader.O00000o();
        int limit = reader.O00000o0();
        while (position < limit) {
            int size = reader.O0000o0o() + position;
            if (size <= position || size > limit) {
                return null;
            }
            int type = reader.O0000o0o();
            if (type == O000000o || type == O00000Oo) {
                reader.O00000Oo(size);
                return O00000o0(reader);
            }
            reader.O00000o0(size);
            position = size;
        }
        return null;
    }

    private static ArrayList<O00000o.O000000o_2> O00000o0(O000OO reader) {
        if (reader.O0000OOo() != 0) {
            return null;
        }
        reader.O00000o(7);
        int dataFormat = reader.O0000o0o();
        // Inflater(true) expects raw deflate data without a zlib header, and parsing continues on
        // the inflated bytes; end() in finally frees the inflater even when inflation fails. raw
        // data is parsed in place and any other format code returns null.
        if (dataFormat == O00000o) {
            O000OO decompressedReader = new O000OO();
            Inflater decompresser = new Inflater(true);
            try {
                if (!O00O00o.O000000o(reader, decompressedReader, decompresser)) {
                    return null;
                }
                reader = decompressedReader;
            } finally {
                decompresser.end();
            }
        } else if (dataFormat != O00000o0) {
            return null;
        }
        return O00000o(reader);
    }

    /**
     * Skips non-mesh boxes by jumping to their end; one failed mesh discards the whole list. A
     * level without mesh boxes returns an empty list, which the entry point turns into null.
     */
    private static ArrayList<O00000o.O000000o_2> O00000o(O000OO reader) {
        ArrayList<O00000o.O000000o_2> meshes = new ArrayList<>();
        int position = reader.O00000o();
        int limit = reader.O00000o0();
        while (position < limit) {
            int size = reader.O0000o0o() + position;
            if (size <= position || size > limit) {
                return null;
            }
            if (reader.O0000o0o() == O00000oO) {
                O00000o.O000000o_2 mesh = O00000oO(reader);
                if (mesh == null) {
                    return null;
                }
                meshes.add(mesh);
            }
            reader.O00000o0(size);
            position = size;
        }
        return meshes;
    }

    /**
     * Each of the i entries holds five indices into floatVertices: the first three are later
     * copied as a position and the last two as texture coordinates. Each index is stored as a
     * zigzag delta from the previous index in the same slot. Example: with slot 0 at 0, raw 6
     * decodes to 3 giving index 3, then raw 1 decodes to -1 giving index 2.
     */
    private static O00000o.O000000o_2 O00000oO(O000OO reader) {
        int i;
        int i2;
        int vertexCount = reader.O0000o0o();
        if (vertexCount < 0 || vertexCount > 10000) {
            return null;
        }
        float[] floatVertices = new float[vertexCount];
        for (i = 0; i < vertexCount; i++) {
            floatVertices[i] = reader.O0000ooo();
        }
        i = reader.O0000o0o();
        if (i < 0 || i > 32000) {
            return null;
        }
        int vertexSize = 5;
        // Deltas take enough bits for twice the float count, which leaves room for the sign: 100
        // floats gives ceil(log2(200)) = 8 bits.
        int vertexSizeBits = (int) Math.ceil(Math.log((double) (vertexCount * 2)) / Math.log(2.0d));
        O000OO0o bitReader = new O000OO0o(reader.O000000o);
        bitReader.O000000o(reader.O00000o() * 8);
        int[] lastVertex = new int[5];
        float[] floatIndices = new float[(5 * i)];
        int floatIndicesPosition = 0;
        i2 = 0;
        while (i2 < i) {
            for (int j = 0; j < vertexSize; j++) {
                int index = lastVertex[j] + O000000o(bitReader.O00000o0(vertexSizeBits));
                if (index >= vertexCount || index < 0) {
                    return null;
                }
                int floatIndicesPosition2 = floatIndicesPosition + 1;
                floatIndices[floatIndicesPosition] = floatVertices[index];
                lastVertex[j] = index;
                floatIndicesPosition = floatIndicesPosition2;
            }
            i2++;
            vertexSize = 5;
        }
        // Align to the next byte boundary
        bitReader.O000000o((bitReader.O00000Oo() + 7) & -8);
        int subMeshCount = bitReader.O00000o0(32);
        if (subMeshCount < 0) {
            return null;
        }
        O00000o.O00000Oo_2[] subMeshes = new O00000o.O00000Oo_2[subMeshCount];
        for (i2 = 0; i2 < subMeshCount; i2++) {
            int mode = bitReader.O00000o0(8);
            int subMeshDataType = bitReader.O00000o0(8);
            int subMeshVertexCount = bitReader.O00000o0(32);
            if (subMeshVertexCount < 0 || subMeshVertexCount > 128000) {
                return null;
            }
            // Sub-mesh indices point at whole entries, so their width comes from the entry count
            // i: 300 entries gives ceil(log2(600)) = 10 bits.
            vertexSizeBits = (int) Math.ceil(Math.log((double) (i * 2)) / Math.log(2.0d));
            float[] subMeshVertices = new float[(subMeshVertexCount * 3)];
            float[] subMeshTextureCoordinates = new float[(subMeshVertexCount * 2)];
            int subMeshFloatIndices = 0;
            for (int j2 = 0; j2 < subMeshVertexCount; j2++) {
                subMeshFloatIndices += O000000o(bitReader.O00000o0(vertexSizeBits));
                if (subMeshFloatIndices < 0 || subMeshFloatIndices >= i) {
                    return null;
                }
                subMeshVertices[j2 * 3] = floatIndices[subMeshFloatIndices * 5];
                subMeshVertices[(j2 * 3) + 1] = floatIndices[(subMeshFloatIndices * 5) + 1];
                subMeshVertices[(j2 * 3) + 2] = floatIndices[(subMeshFloatIndices * 5) + 2];
                subMeshTextureCoordinates[j2 * 2] = floatIndices[(subMeshFloatIndices * 5) + 3];
                subMeshTextureCoordinates[(j2 * 2) + 1] = floatIndices[(subMeshFloatIndices * 5) + 4];
            }
            subMeshes[i2] = new O00000o.O00000Oo_2(mode, subMeshVertices, subMeshTextureCoordinates, subMeshDataType);
        }
        return new O00000o.O000000o_2(subMeshes);
    }

    // Zigzag decoding of a signed value
    private static int O000000o(int i) {
        // Example: 4 gives 2 ^ 0 = 2 and 3 gives 1 ^ -1 = -2, so even inputs map to non-negative
        // values and odd ones to negative values.
        return (i >> 1) ^ (-(i & 1));
    }
}
