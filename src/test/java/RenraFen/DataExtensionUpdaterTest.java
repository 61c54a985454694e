package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DataExtensionUpdaterTest {
    private static DataExtensionUpdater updater(String file, String pageSize) throws RecordException {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("PageSize", pageSize);
        RsbScript script = new RsbScript(file, MarketingCloudSchema.getInstance("REST").lookup(file));
        return (DataExtensionUpdater) new DataExtensionUpdater().prepare(script, new ParameterValues(new Object[] {"c1"}, settings));
    }

    // The REST request takes a WHERE on a filter column and a LIMIT within the table's row limit; a LIMIT above it stays with the engine.
    @Test
    public void pushesDownFilterAndPageSize() throws Exception {
        DataExtensionUpdater updater = updater("JOURNEYS.RSD", "500");
        assertEquals(CompletionType.Full, updater.execute(QueryParser.parse("SELECT Id FROM Journeys WHERE Status = ? LIMIT 50")).getType());
        assertEquals(CompletionType.Partial, updater.execute(QueryParser.parse("SELECT Id FROM Journeys WHERE Status = ? LIMIT 60")).getType());
        // a WHERE on the id alone is a single-row GET, which the select request does not take
        assertEquals(CompletionType.None, updater.execute(QueryParser.parse("SELECT Id FROM Journeys WHERE Id = ?")).getType());
        assertEquals("Where: " + FilterMessages.UNSUPPORTED_FILTER.getText(), updater.getMessages().get(0));
        try {
            updater.execute(QueryParser.parse("UPDATE Journeys SET Id = 'x' WHERE Id = 'c1'"));
            fail();
        } catch (RecordException e) {
            assertTrue(e.getMessage().contains("Unable to update the key column"));
        }
    }
}
