/*
 * Checks LruCache at capacity 2. A get refreshes an entry's recency, and a third key evicts the
 * least recently used entry. Replacing a value reports the old pair, and clear reports every entry
 * left. entryRemoved is overridden to record each removal as key=value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LruCacheTest {

	@Test
	public void evictsLeastRecentlyUsedAndReportsRemovals() {
		final List<String> removed = new ArrayList<String>();
		LruCache<String, String> cache = new LruCache<String, String>(2) {
			@Override
			protected void entryRemoved(String key, String value) {
				removed.add(key + "=" + value);
			}
		};
		cache.put("a", "1");
		cache.put("b", "2");
		// Reading a makes b the least recently used entry, so putting c evicts b rather than a.
		cache.get("a");
		cache.put("c", "3");
		assertNull(cache.get("b"));
		assertEquals("1", cache.get("a"));
		// Overwriting a reports the replaced pair a=1 and makes a the most recent entry, which
		// leaves c first in getAll's iteration.
		cache.put("a", "4");
		assertEquals("[b=2, a=1]", removed.toString());
		assertEquals("c", cache.getAll().iterator().next().getKey());
		cache.clear();
		assertEquals(0, cache.usedEntries());
		// clear reports the two remaining entries, c and a, bringing the removals from 2 to 4.
		assertEquals(4, removed.size());
	}
}
