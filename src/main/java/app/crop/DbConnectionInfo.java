package app.crop;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The database connection and the BLOB table the image manager reads and writes. The JDBC URL is
 * Oracle thin by default; the system property "ebr.jdbc.url" gives another form (host, port and
 * SID/database fill its three %s), and "ebr.jdbc.driver" its driver class.
 */
public final class DbConnectionInfo {
    String dbDriver = "", dbUrl = "", dbUser = "", dbPassword = "";
    String tableName = "", blobColumn = "", keyColumn = "", idColumn = "", documentLabel = "";
    String filePath = "", tempFilePath = "", fileExtension = "tif", documentFormat = "";
    String errorMessage = "";
    int sequenceNumber;
    Connection connection;

    public void setConnectionInfo(String host, String port, String sid, String uid, String pwd) {
        dbDriver = System.getProperty("ebr.jdbc.driver", "oracle.jdbc.OracleDriver");
        dbUrl = String.format(System.getProperty("ebr.jdbc.url", "jdbc:oracle:thin:@%s:%s:%s"), host, port, sid);
        dbUser = uid;
        dbPassword = pwd;
        connection = null;
    }

    /** Opens the connection once, with auto-commit off as the callers commit; "" or the error. */
    String connect() {
        try {
            if (connection == null || connection.isClosed()) {
                Class.forName(dbDriver);
                connection = DriverManager.getConnection(dbUrl, dbUser, dbPassword);
                connection.setAutoCommit(false);
            }
            errorMessage = "";
        } catch (Exception e) {
            errorMessage = "Database Connection ERROR: " + e.getMessage();
        }
        return errorMessage;
    }

    /**
     * Names the BLOB table and its columns. With the flag "Y" it answers the next key from the
     * table's sequence (<table>_SEQ); otherwise it answers the flag's value as given.
     */
    public String nextBlobSeq(String table, String blobCol, String keyCol, String flag) throws Exception {
        tableName = table;
        blobColumn = blobCol;
        keyColumn = keyCol;
        idColumn = keyCol;
        documentLabel = keyCol;
        errorMessage = "";
        if (!flag.equals("Y")) {
            return flag;
        }
        if (!connect().isEmpty()) {
            return "";
        }
        try (Statement stmt = connection.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT " + table + "_SEQ.NEXTVAL FROM dual")) {
            rs.next();
            sequenceNumber = rs.getInt(1);
            return String.valueOf(sequenceNumber);
        }
    }
}
