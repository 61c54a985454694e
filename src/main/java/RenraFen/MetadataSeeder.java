/*
 * Feeds two fixed tables, row by row, into a caller-supplied RecordBuilder, passing every column
 * value as a String literal. loadAssetTypes emits 228 rows that form a tree: each row's ParentId
 * names the Id of another row, and the single root, Id 1, has ParentId "0". loadStatusCodes emits
 * 35 rows keyed by a numeric Code with a Status label and a Definition text. Neither method reads
 * anything back from the builder or keeps state, so the emitted rows depend only on their fixed
 * order. Calling a method twice emits the same keys twice, because nothing here checks for
 * repeats.
 */
package RenraFen;

/**
 * Holds no fields and no instance state, only two static methods that share nothing but the
 * RecordBuilder type they write to. Neither method calls the other, and neither needs the other to
 * run first.
 */
public class MetadataSeeder {

    // Each block sets the columns of one row and then closes that row.
    public static void loadAssetTypes(RecordBuilder context) throws RecordException {
        // Id 1 is the root of the tree, and every later ParentId chain ends here. Ids are given as
        // decimal text, not ints, so any numeric typing happens in RecordBuilder. As text, "10"
        // sorts before "2", so rows ordered by this column as strings would not follow the numeric
        // Id order.
        context.setValue("Id", "1");
        context.setValue("Name", "asset");
        // "true" is set on exactly the fifteen rows with Ids 1 through 15, and "false" on every
        // later row. The flag is the String "true" or "false", not a boolean.
        context.setValue("IsBaseAssetType", "true");
        // "0" matches no Id emitted in this method, which makes this the only row whose ParentId
        // points outside the table; following parents from any row stops here.
        context.setValue("ParentId", "0");
        // Closes the root row before the next block starts setting columns. If setValue or endRow
        // throws RecordException, the exception leaves the method at once, so no later row is set
        // or ended; what became of rows already ended depends on the builder.
        context.endRow();

        // Ids 2 through 7 all hang directly under the root. Together with 205, 206 and 230, the
        // root has nine direct children in this method.
        context.setValue("Id", "2");
        context.setValue("Name", "file");
        context.setValue("IsBaseAssetType", "true");
        // Each ParentId is emitted only after the row it names. The builder therefore never
        // receives a reference to an Id it has not yet seen, apart from the "0" on the root.
        context.setValue("ParentId", "1");
        context.endRow();

        // Id 3 is the parent of thirteen later rows, in two separate runs: Ids 195 to 203 and Ids
        // 210 to 213.
        context.setValue("Id", "3");
        context.setValue("Name", "block");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "1");
        context.endRow();

        // Exactly one later row, Id 214, names Id 4 as its parent.
        context.setValue("Id", "4");
        context.setValue("Name", "template");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "1");
        context.endRow();

        // Ids 207, 208 and 209 are the only rows whose ParentId is "5".
        context.setValue("Id", "5");
        context.setValue("Name", "message");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "1");
        context.endRow();

        // No row in this method gives "6" as its ParentId, so this base row has no children here.
        context.setValue("Id", "6");
        context.setValue("Name", "custom");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "1");
        context.endRow();

        // Like Id 6, this base row is never named as a ParentId in this method.
        context.setValue("Id", "7");
        context.setValue("Name", "default");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "1");
        context.endRow();

        // Starts the second level under the root: Ids 8 through 15 all have ParentId "2", and each
        // is in turn the parent of one run of later rows.
        context.setValue("Id", "8");
        context.setValue("Name", "image");
        context.setValue("IsBaseAssetType", "true");
        // Twenty-four rows, Ids 16 through 39, name this row as their parent.
        context.setValue("ParentId", "2");
        context.endRow();

        // Thirty-five rows, Ids 40 through 74, name Id 9 as their parent.
        context.setValue("Id", "9");
        context.setValue("Name", "rawimage");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // Twenty-six rows, Ids 75 through 100, name Id 10 as their parent.
        context.setValue("Id", "10");
        context.setValue("Name", "video");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // Id 11 has the largest set of children in the table: forty-three rows, Ids 101 through
        // 143.
        context.setValue("Id", "11");
        context.setValue("Name", "document");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // Fifteen rows, Ids 144 through 158, name Id 12 as their parent.
        context.setValue("Id", "12");
        context.setValue("Name", "audio");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // Fifteen rows, Ids 159 through 173, name Id 13 as their parent.
        context.setValue("Id", "13");
        context.setValue("Name", "archive");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // Nineteen rows, Ids 174 through 192, name Id 14 as their parent.
        context.setValue("Id", "14");
        context.setValue("Name", "code");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // This is the last row with IsBaseAssetType "true", and it has two children, Ids 193 and
        // 194.
        context.setValue("Id", "15");
        context.setValue("Name", "textfile");
        context.setValue("IsBaseAssetType", "true");
        context.setValue("ParentId", "2");
        context.endRow();

        // From here to the end of the method every row has IsBaseAssetType "false". Walking up
        // from this row gives 16 to 8, 8 to 2, 2 to 1 and 1 to 0, so this leaf sits three levels
        // below the root.
        context.setValue("Id", "16");
        context.setValue("Name", "ai");
        context.setValue("IsBaseAssetType", "false");
        // The same ParentId "8" is repeated on each of the twenty-four rows up to Id 39, so
        // changing the parent of this group means editing every block in the run.
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "17");
        context.setValue("Name", "psd");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "18");
        context.setValue("Name", "pdd");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "19");
        context.setValue("Name", "eps");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "20");
        context.setValue("Name", "gif");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "21");
        context.setValue("Name", "jpe");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        // "jpe", "jpeg" and "jpg" are three separate rows with three Ids (21, 22, 23) under the
        // same parent. Nothing here links rows whose names look alike.
        context.setValue("Id", "22");
        context.setValue("Name", "jpeg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "23");
        context.setValue("Name", "jpg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        // Names in this run are plain lowercase strings. A name that starts with a digit or mixes
        // digits and letters, such as "jp2", is passed through as-is.
        context.setValue("Id", "24");
        context.setValue("Name", "jp2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "25");
        context.setValue("Name", "jpx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "26");
        context.setValue("Name", "pict");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "27");
        context.setValue("Name", "pct");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "28");
        context.setValue("Name", "png");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "29");
        context.setValue("Name", "tif");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "30");
        context.setValue("Name", "tiff");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "31");
        context.setValue("Name", "tga");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "32");
        context.setValue("Name", "bmp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "33");
        context.setValue("Name", "wmf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "34");
        context.setValue("Name", "vsd");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "35");
        context.setValue("Name", "pnm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "36");
        context.setValue("Name", "pgm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "37");
        context.setValue("Name", "pbm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "38");
        context.setValue("Name", "ppm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        context.setValue("Id", "39");
        context.setValue("Name", "svg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "8");
        context.endRow();

        // First of the Id 9 group. Its parent chain is 9, then 2, then 1, so it sits at the same
        // depth as the Id 8 group.
        context.setValue("Id", "40");
        // A Name can begin with a digit, as "3fr" does here. Such a value is still a String, so
        // nothing here treats it as a number.
        context.setValue("Name", "3fr");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "41");
        context.setValue("Name", "ari");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "42");
        context.setValue("Name", "arw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "43");
        context.setValue("Name", "bay");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "44");
        context.setValue("Name", "cap");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "45");
        context.setValue("Name", "crw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "46");
        context.setValue("Name", "cr2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "47");
        context.setValue("Name", "dcr");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "48");
        context.setValue("Name", "dcs");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "49");
        context.setValue("Name", "dng");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "50");
        context.setValue("Name", "drf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "51");
        context.setValue("Name", "eip");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "52");
        context.setValue("Name", "erf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "53");
        context.setValue("Name", "fff");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "54");
        context.setValue("Name", "iiq");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "55");
        context.setValue("Name", "k25");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "56");
        context.setValue("Name", "kdc");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "57");
        context.setValue("Name", "mef");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "58");
        context.setValue("Name", "mos");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "59");
        context.setValue("Name", "mrw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "60");
        context.setValue("Name", "nef");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "61");
        context.setValue("Name", "nrw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "62");
        context.setValue("Name", "orf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "63");
        context.setValue("Name", "pef");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "64");
        context.setValue("Name", "ptx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "65");
        context.setValue("Name", "pxn");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "66");
        context.setValue("Name", "raf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        // Name "raw" under Id 9 is a separate string from the parent's own Name "rawimage"; each
        // row keeps its own Name.
        context.setValue("Id", "67");
        context.setValue("Name", "raw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "68");
        context.setValue("Name", "rw2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "69");
        context.setValue("Name", "rwl");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "70");
        context.setValue("Name", "rwz");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "71");
        context.setValue("Name", "srf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "72");
        context.setValue("Name", "sr2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "73");
        context.setValue("Name", "srw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        context.setValue("Id", "74");
        context.setValue("Name", "x3f");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "9");
        context.endRow();

        // First of the twenty-six children of Id 10. Ids run on without a break from the Id 9
        // group, so Id order follows emission order, not the tree.
        context.setValue("Id", "75");
        context.setValue("Name", "3gp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        // "3gp" and "3gpp" are distinct rows, Ids 75 and 76. They share the parent only because
        // both blocks set ParentId "10".
        context.setValue("Id", "76");
        context.setValue("Name", "3gpp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "77");
        context.setValue("Name", "3g2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "78");
        context.setValue("Name", "3gp2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "79");
        context.setValue("Name", "asf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "80");
        context.setValue("Name", "avi");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "81");
        context.setValue("Name", "m2ts");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "82");
        context.setValue("Name", "mts");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "83");
        context.setValue("Name", "dif");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "84");
        context.setValue("Name", "dv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "85");
        context.setValue("Name", "mkv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "86");
        context.setValue("Name", "mpg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "87");
        context.setValue("Name", "f4v");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "88");
        context.setValue("Name", "flv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "89");
        context.setValue("Name", "mjpg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "90");
        context.setValue("Name", "mjpeg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "91");
        context.setValue("Name", "mxf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "92");
        context.setValue("Name", "mpeg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "93");
        context.setValue("Name", "mp4");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "94");
        context.setValue("Name", "m4v");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "95");
        context.setValue("Name", "mp4v");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "96");
        context.setValue("Name", "mov");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "97");
        context.setValue("Name", "swf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "98");
        context.setValue("Name", "wmv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "99");
        context.setValue("Name", "rm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        context.setValue("Id", "100");
        context.setValue("Name", "ogv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "10");
        context.endRow();

        // First of the forty-three children of Id 11, which run from Id 101 to Id 143 with no
        // other parent in between.
        context.setValue("Id", "101");
        context.setValue("Name", "indd");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "102");
        context.setValue("Name", "indt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "103");
        context.setValue("Name", "incx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "104");
        context.setValue("Name", "wwcx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "105");
        context.setValue("Name", "doc");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "106");
        context.setValue("Name", "docx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "107");
        context.setValue("Name", "dot");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "108");
        context.setValue("Name", "dotx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "109");
        context.setValue("Name", "mdb");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "110");
        context.setValue("Name", "mpp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "111");
        context.setValue("Name", "ics");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "112");
        context.setValue("Name", "xls");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "113");
        context.setValue("Name", "xlsx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "114");
        context.setValue("Name", "xlk");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "115");
        context.setValue("Name", "xlsm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "116");
        context.setValue("Name", "xlt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "117");
        context.setValue("Name", "xltm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        // "csv", "tsv" and "tab" (Ids 118 to 120) are three rows under the same parent, each with
        // its own Id.
        context.setValue("Id", "118");
        context.setValue("Name", "csv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "119");
        context.setValue("Name", "tsv");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "120");
        context.setValue("Name", "tab");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "121");
        context.setValue("Name", "pps");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "122");
        context.setValue("Name", "ppsx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "123");
        context.setValue("Name", "ppt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "124");
        context.setValue("Name", "pptx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "125");
        context.setValue("Name", "pot");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "126");
        context.setValue("Name", "thmx");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "127");
        context.setValue("Name", "pdf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "128");
        context.setValue("Name", "ps");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "129");
        context.setValue("Name", "qxd");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "130");
        context.setValue("Name", "rtf");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "131");
        context.setValue("Name", "sxc");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "132");
        context.setValue("Name", "sxi");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "133");
        context.setValue("Name", "sxw");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "134");
        context.setValue("Name", "odt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "135");
        context.setValue("Name", "ods");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "136");
        context.setValue("Name", "ots");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "137");
        context.setValue("Name", "odp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "138");
        context.setValue("Name", "otp");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "139");
        context.setValue("Name", "epub");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "140");
        context.setValue("Name", "dvi");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        // Name "key" is stored as plain text like every other Name; nothing here treats it
        // differently.
        context.setValue("Id", "141");
        context.setValue("Name", "key");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "142");
        context.setValue("Name", "keynote");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        context.setValue("Id", "143");
        context.setValue("Name", "pez");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "11");
        context.endRow();

        // First of fifteen children of Id 12, Ids 144 through 158.
        context.setValue("Id", "144");
        context.setValue("Name", "aac");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "145");
        context.setValue("Name", "m4a");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "146");
        context.setValue("Name", "au");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "147");
        context.setValue("Name", "aif");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "148");
        context.setValue("Name", "aiff");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "149");
        context.setValue("Name", "aifc");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "150");
        context.setValue("Name", "mp3");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "151");
        context.setValue("Name", "wav");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "152");
        context.setValue("Name", "wma");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "153");
        context.setValue("Name", "midi");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "154");
        context.setValue("Name", "oga");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "155");
        context.setValue("Name", "ogg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "156");
        context.setValue("Name", "ra");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "157");
        context.setValue("Name", "vox");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        context.setValue("Id", "158");
        context.setValue("Name", "voc");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "12");
        context.endRow();

        // First of fifteen children of Id 13, Ids 159 through 173. Name "7z" is another value that
        // begins with a digit.
        context.setValue("Id", "159");
        context.setValue("Name", "7z");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "160");
        context.setValue("Name", "arj");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "161");
        context.setValue("Name", "bz2");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "162");
        context.setValue("Name", "cab");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "163");
        context.setValue("Name", "gz");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "164");
        context.setValue("Name", "gzip");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "165");
        context.setValue("Name", "iso");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "166");
        context.setValue("Name", "lha");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "167");
        context.setValue("Name", "sit");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "168");
        context.setValue("Name", "tgz");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "169");
        context.setValue("Name", "jar");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "170");
        context.setValue("Name", "rar");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "171");
        context.setValue("Name", "tar");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "172");
        context.setValue("Name", "zip");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        context.setValue("Id", "173");
        context.setValue("Name", "gpg");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "13");
        context.endRow();

        // First of nineteen children of Id 14, Ids 174 through 192.
        context.setValue("Id", "174");
        context.setValue("Name", "htm");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "175");
        context.setValue("Name", "html");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "176");
        context.setValue("Name", "xhtml");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "177");
        context.setValue("Name", "xht");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "178");
        context.setValue("Name", "css");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "179");
        context.setValue("Name", "less");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "180");
        context.setValue("Name", "sass");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "181");
        context.setValue("Name", "js");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "182");
        context.setValue("Name", "json");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "183");
        context.setValue("Name", "atom");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "184");
        context.setValue("Name", "rss");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "185");
        context.setValue("Name", "xml");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "186");
        context.setValue("Name", "xsl");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "187");
        context.setValue("Name", "xslt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "188");
        context.setValue("Name", "md");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "189");
        context.setValue("Name", "markdown");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "190");
        context.setValue("Name", "as");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "191");
        context.setValue("Name", "fla");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        context.setValue("Id", "192");
        context.setValue("Name", "eml");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "14");
        context.endRow();

        // Id 15 has only two children, this row and Id 194.
        context.setValue("Id", "193");
        context.setValue("Name", "text");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "15");
        context.endRow();

        context.setValue("Id", "194");
        context.setValue("Name", "txt");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "15");
        context.endRow();

        // Starts the first run of rows under Id 3. Their Ids follow on from 194, so children of
        // the same parent are not in a contiguous Id range: this run ends at 203, and the next run
        // under Id 3 starts at 210.
        context.setValue("Id", "195");
        context.setValue("Name", "freeformblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "196");
        context.setValue("Name", "textblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "197");
        context.setValue("Name", "htmlblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "198");
        context.setValue("Name", "textplusimageblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "199");
        context.setValue("Name", "imageblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "200");
        context.setValue("Name", "abtestblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "201");
        context.setValue("Name", "dynamicblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "202");
        context.setValue("Name", "stylingblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        // Last row of the first run under Id 3. The next block jumps to Id 205, so Id 204 is never
        // emitted and Ids are not a dense row index.
        context.setValue("Id", "203");
        context.setValue("Name", "einsteincontentblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        // Points straight at the root, so this row is one level deep like Ids 2 to 7 but carries
        // IsBaseAssetType "false". Depth and the base flag are set independently: the chain here
        // is 205, then 1, then 0.
        context.setValue("Id", "205");
        context.setValue("Name", "webpage");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "1");
        context.endRow();

        // Also a direct child of the root with IsBaseAssetType "false", the same as Id 205.
        context.setValue("Id", "206");
        context.setValue("Name", "webtemplate");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "1");
        context.endRow();

        // Ids 207 to 209 are the only rows placed under Id 5.
        context.setValue("Id", "207");
        context.setValue("Name", "templatebasedemail");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "5");
        context.endRow();

        context.setValue("Id", "208");
        context.setValue("Name", "htmlemail");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "5");
        context.endRow();

        context.setValue("Id", "209");
        context.setValue("Name", "textonlyemail");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "5");
        context.endRow();

        // Second run of rows under Id 3, Ids 210 to 213, emitted after rows with other parents.
        context.setValue("Id", "210");
        context.setValue("Name", "socialshareblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "211");
        context.setValue("Name", "socialfollowblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "212");
        context.setValue("Name", "buttonblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        context.setValue("Id", "213");
        context.setValue("Name", "layoutblock");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "3");
        context.endRow();

        // The only row with ParentId "4".
        context.setValue("Id", "214");
        context.setValue("Name", "defaulttemplate");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "4");
        context.endRow();

        // Starts fourteen rows, Ids 215 to 228, that set only Id, Name and IsBaseAssetType. With
        // no ParentId call, these rows take whatever RecordBuilder does with a column left unset
        // in a row, and they are not linked into the tree by anything in this method.
        context.setValue("Id", "215");
        context.setValue("Name", "smartcaptureblock");
        context.setValue("IsBaseAssetType", "false");
        // The row is ended with three columns set. If the builder requires every column, this is
        // where a RecordException would come from.
        context.endRow();

        context.setValue("Id", "216");
        context.setValue("Name", "smartcaptureformfieldblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "217");
        context.setValue("Name", "smartcapturesubmitoptionsblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "218");
        context.setValue("Name", "slotpropertiesblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "219");
        context.setValue("Name", "externalcontentblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        // Still in the run without ParentId; a row that needed a parent would have to add the
        // setValue call before endRow.
        context.setValue("Id", "220");
        context.setValue("Name", "codesnippetblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "221");
        context.setValue("Name", "rssfeedblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "222");
        context.setValue("Name", "formstylingblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "223");
        context.setValue("Name", "referenceblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "224");
        context.setValue("Name", "imagecarouselblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "225");
        context.setValue("Name", "customblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "226");
        context.setValue("Name", "liveimageblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        context.setValue("Id", "227");
        context.setValue("Name", "livesettingblock");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        // Last row of the run without ParentId. The next block skips Id 229.
        context.setValue("Id", "228");
        context.setValue("Name", "contentmap");
        context.setValue("IsBaseAssetType", "false");
        context.endRow();

        // The final row points back at the root, so it is a direct child of Id 1 even though it
        // comes after all the rows with other parents.
        context.setValue("Id", "230");
        context.setValue("Name", "jsonmessage");
        context.setValue("IsBaseAssetType", "false");
        context.setValue("ParentId", "1");
        // Last row of the method, closing the 228th row: 1 root, 9 children of Id 1, 8 of Id 2, 24
        // + 35 + 26 + 43 + 15 + 15 + 19 + 2 under Ids 8 to 15, 13 under 3, 3 under 5, 1 under 4,
        // and 14 without a parent.
        context.endRow();

    }

    // Each block sets the columns of one row and then closes that row.
    public static void loadStatusCodes(RecordBuilder context) throws RecordException {
        // The 35 status rows go in ascending numeric Code order, from 5 to 999999. Codes are
        // passed as text, so sorting them as strings would put "110" before "13" and "13" before
        // "5".
        context.setValue("Code", "5");
        // Codes 5 and 6 share this Status label, so Status is not unique across rows; only Code
        // tells them apart.
        context.setValue("Status", "Initial Processing");
        context.setValue("Definition", "Message received by prerouter.");
        context.endRow();

        context.setValue("Code", "6");
        context.setValue("Status", "Initial Processing");
        context.setValue("Definition", "Message received by MT Pipeline.");
        context.endRow();

        // The Code values skip numbers, here 8 between 7 and 9. Nothing here requires consecutive
        // codes.
        context.setValue("Code", "7");
        context.setValue("Status", "Router Communication Error");
        context.setValue("Definition", "Internal error.Wait for 5 minutes for for a subsequent status notification.If you receive no subsequent status notification ");
        context.endRow();

        context.setValue("Code", "9");
        context.setValue("Status", "Successfully Sent to Router");
        context.setValue("Definition", "Prerouter successfully sent message to prerouter.");
        context.endRow();

        // The codes run 9 and then 10. As strings "10" is shorter than "9" and compares lower,
        // which matters for any text-based ordering.
        context.setValue("Code", "10");
        context.setValue("Status", "Processing");
        context.setValue("Definition", "Router successfully received message from prerouter.");
        context.endRow();

        context.setValue("Code", "13");
        context.setValue("Status", "Pending Opt-In");
        context.setValue("Definition", "Awaiting opt-in from recipient.");
        context.endRow();

        // Definitions are full sentences passed unchanged, including hyphens and ordinary
        // punctuation.
        context.setValue("Code", "15");
        context.setValue("Status", "No Send");
        context.setValue("Definition", "Send will not occur for this recipient due to inclusion on a no-send list or similar rule.");
        context.endRow();

        context.setValue("Code", "18");
        context.setValue("Status", "Unsubscribe Without Body");
        context.setValue("Definition", "Final status for unsubscribe messages without a body to send to the mobile device.");
        context.endRow();

        context.setValue("Code", "20");
        context.setValue("Status", "Message Sent to Carrier");
        context.setValue("Definition", "Carrier assessing the MT request.");
        context.endRow();

        // The parentheses in this Definition are part of the stored text, not syntax; the whole
        // sentence is one String value.
        context.setValue("Code", "30");
        context.setValue("Status", "Retry");
        context.setValue("Definition", "Message queued for retry (only applicable if receiving status receipts as well).");
        context.endRow();

        context.setValue("Code", "40");
        context.setValue("Status", "Carrier Received");
        context.setValue("Definition", "Carrier accepted the message for delivery. This message may represent the last available status from a carrier.");
        context.endRow();

        // The codes jump from 40 to 110 here, and the next rows fill 110 to 133 only in part.
        context.setValue("Code", "110");
        context.setValue("Status", "Fail");
        context.setValue("Definition", "Carrier returned a failure to deliver the message.");
        context.endRow();

        context.setValue("Code", "120");
        context.setValue("Status", "Route Fail");
        // The "&" and parentheses are literal characters in the Java string. Nothing in this
        // method escapes them before they reach the builder.
        context.setValue("Definition", "Error sending to an HTTP endpoint (usually MO or MM&).");
        context.endRow();

        context.setValue("Code", "121");
        context.setValue("Status", "Enqueue Fail");
        context.setValue("Definition", "Internal aggregator enqueing error.");
        context.endRow();

        context.setValue("Code", "124");
        context.setValue("Status", "Retry Router Request Fail");
        context.setValue("Definition", "This message expired before communication with the router was restored.");
        context.endRow();

        // Codes 127 through 133 form the only run of seven consecutive numbers in this table.
        context.setValue("Code", "127");
        context.setValue("Status", "Premium Blocked");
        context.setValue("Definition", "This carrier setting blocks mobile devices from receiving premium messages.");
        context.endRow();

        context.setValue("Code", "128");
        context.setValue("Status", "Standard Blocked");
        context.setValue("Definition", "This carrier setting blocks mobile devices from receiving standard messages.");
        context.endRow();

        context.setValue("Code", "129");
        context.setValue("Status", "Carrier Cannot Be Resolved");
        context.setValue("Definition", "Cannot resolve carrier.");
        context.endRow();

        context.setValue("Code", "130");
        context.setValue("Status", "Split");
        context.setValue("Definition", "Message split.");
        context.endRow();

        context.setValue("Code", "131");
        context.setValue("Status", "Profanity Blocked");
        context.setValue("Definition", "Inappropriate word or words detected and blocked.");
        context.endRow();

        context.setValue("Code", "132");
        context.setValue("Status", "Msg Paused for URL Approval");
        context.setValue("Definition", "URL detected and blocked.");
        context.endRow();

        context.setValue("Code", "133");
        // This Status value contains a colon and is stored as-is; Status strings are free text,
        // not constrained labels.
        context.setValue("Status", "Paused: Profanity and URL Found");
        context.setValue("Definition", "Inappropriate word or words and URL detected and blocked.");
        context.endRow();

        // Starts the rows with codes from 200 to 290, which are emitted in ascending order like
        // the rest.
        context.setValue("Code", "200");
        context.setValue("Status", "Carrier Success");
        context.setValue("Definition", "Carrier indicates successful delivery of message to the mobile device. Not specified by all carriers.");
        context.endRow();

        context.setValue("Code", "202");
        context.setValue("Status", "Singlepoint Billing Received");
        context.setValue("Definition", "Singlepoint billing DR.");
        context.endRow();

        context.setValue("Code", "210");
        context.setValue("Status", "Carrier Manual Ack");
        context.setValue("Definition", "Response of\u00A0manual ack\u00A0from carrier.");
        context.endRow();

        context.setValue("Code", "220");
        context.setValue("Status", "No Answer");
        context.setValue("Definition", "Response of\u00A0no answer\u00A0from carrier.");
        context.endRow();

        context.setValue("Code", "225");
        context.setValue("Status", "Line is Busy");
        context.setValue("Definition", "Response of\u00A0line busy\u00A0from carrier.");
        context.endRow();

        context.setValue("Code", "230");
        context.setValue("Status", "Carrier SIT");
        context.setValue("Definition", "Response of\u00A0SIT\u00A0from carrier.");
        context.endRow();

        context.setValue("Code", "240");
        context.setValue("Status", "Carrier Reorder");
        context.setValue("Definition", "Response of\u00A0reorder\u00A0from carrier.");
        context.endRow();

        context.setValue("Code", "250");
        context.setValue("Status", "Carrier Expired");
        // The longest Definition in the table. This method sets no length limit, so any limit
        // belongs to the builder or to whatever stores the rows.
        context.setValue("Definition", "Default period for the SMSC passed without successful message delivery (typically 72 hours). This status occurs with the mobile device remains out of coverage or remains turned off for an extended period of time.");
        context.endRow();

        context.setValue("Code", "260");
        context.setValue("Status", "Carrier Deleted");
        context.setValue("Definition", "Manual status indicating the SMSC deleted the message without delivery.");
        context.endRow();

        context.setValue("Code", "270");
        context.setValue("Status", "Carrier Undeliverable");
        // The apostrophe in "don't" is an ordinary character inside a Java string literal and
        // needs no escaping here.
        context.setValue("Definition", "Cannot deliver message. This status may occur because some SMSCs will accept messages for recipients they don't own due to data roaming agreements");
        context.endRow();

        context.setValue("Code", "280");
        context.setValue("Status", "Carrier Unknown");
        context.setValue("Definition", "Default error code generated by the SMSC when no other possible condition exists.");
        context.endRow();

        context.setValue("Code", "290");
        context.setValue("Status", "Carrier Rejected");
        context.setValue("Definition", "This status typically occurs when data-roaming carriers rejects the particular message.");
        context.endRow();

        // 999999 lies far above every other code but still fits easily in a Java int (maximum
        // 2147483647), so parsing any Code in this table as int succeeds.
        context.setValue("Code", "999999");
        context.setValue("Status", "Unknown");
        context.setValue("Definition", "Aggregator receives a delivery receipt or status notification outside the the status receipt codes defined by the carrier or aggregator.");
        // Closes the 35th and last status row, after which the method returns without any further
        // call on the builder.
        context.endRow();

    }
}
