/*
 * Holds a message, its structure string and object table, and decodes leading flag bits that
 * getSyntax maps to a syntax version.
 */
package unnamed;

public final class ProtoInfo {
    public final ProtoMessage info;
    public final String structure;
    public final Object[] objects;
    public final int flags;

    public ProtoInfo(ProtoMessage info, String structure, Object[] objects) {
        this.info = info;
        this.structure = structure;
        this.objects = objects;
        // An empty structure throws here, since charAt(0) has nothing to read.
        int firstChar = structure.charAt(0);
        if (firstChar < 55296) {
            this.flags = firstChar;
        } else {
            // Larger values are spread over several chars, 13 bits per char
            int value = firstChar & 8191;
            int shift = 13;
            int index = 1;
            int next;
            while ((next = structure.charAt(index++)) >= 55296) {
                value |= (next & 8191) << shift;
                shift += 13;
            }

            // Example: chars 55297 then 3 give value 55297 & 8191 = 6145, then 6145 | 3 << 13 =
            // 30721.
            this.flags = value | next << shift;
        }
    }

    public final SyntaxVersion getSyntax() {
        if ((this.flags & 1) == 1) {
            return SyntaxVersion.PROTO2;
        } else {
            return (this.flags & 4) == 4 ? SyntaxVersion.EDITIONS : SyntaxVersion.PROTO3;
        }
    }
}
