package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.data.DataStore;
import com.welvaren.sdk.base.database.CacheEntry;
import com.welvaren.sdk.base.database.CacheStore;
import com.welvaren.sdk.base.database.UserSession;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The accounts used on this device. Two "last account" slots (DataStore) name the account that
 * logs in by itself at the next start: the primary one for name and password logins, the
 * secondary one for the others. The record list (CacheStore table dn: tu = suid, td = username,
 * tp = the session's JSON, oldest row first) feeds the login page's account list.
 */
public class AccountStore {

	public static final int SLOT_PRIMARY = 1;
	public static final int SLOT_SECONDARY = 2;

	/**
	 * Slot n is stored under "login_slot_n", e.g. "login_slot_1" for the primary slot.
	 */
	private static final String SLOT_KEY = "login_slot_";

	final Context context;
	/**
	 * Only ever replaced whole, never changed in place, so readers get a consistent list without a
	 * lock.
	 */
	private volatile ArrayList<UserSession> records = new ArrayList<UserSession>();

	public AccountStore(Context context) {
		this.context = context;
	}

	public void setSlot(UserSession user, int slot) {
		// null empties the slot; otherwise the session is kept as its JSON text.
		DataStore.put(SLOT_KEY + slot, user == null ? null : user.toJson().toString());
	}

	public UserSession getSlot(int slot) {
		// An empty slot or unreadable JSON gives null.
		return parse(DataStore.get(SLOT_KEY + slot));
	}

	/** Keeps the session as the newest record. */
	public void addRecord(UserSession user) {
		if (user == null) {
			return;
		}
		CacheEntry entry = new CacheEntry();
		// The suid is the row's unique key.
		entry.key = user.suid;
		entry.description = user.username;
		entry.payload = user.toJson().toString();
		CacheStore.saveEntry(CacheStore.getDatabase(), entry);
		// The in-memory list is rebuilt from storage after every write.
		loadRecords();
	}

	/**
	 * Keeps the account in the list without its auto-login string ("0"), so that it no longer
	 * logs in by itself (after a logout or a failed login).
	 */
	public void saveRecord(UserSession user) {
		// Copied through JSON, so the caller's session keeps its own autoStr.
		UserSession copy = user == null ? null : UserSession.fromJson(user.toJson());
		if (copy != null) {
			copy.autoStr = "0";
			addRecord(copy);
		}
	}

	/** The records, newest last. */
	public UserSession[] getRecords() {
		ArrayList<UserSession> list = records;
		// A snapshot array; later loads do not change it.
		return list.toArray(new UserSession[list.size()]);
	}

	public void loadRecords() {
		ArrayList<UserSession> loaded = new ArrayList<UserSession>();
		for (Object o : CacheStore.loadAll(CacheStore.getDatabase())) {
			// Rows whose payload does not parse are skipped.
			UserSession user = parse(((CacheEntry) o).payload);
			if (user != null) {
				loaded.add(user);
			}
		}
		records = loaded;
	}

	/** Reads the records again, after the storage permission came (CacheStore's folder). */
	public void reloadRecords() {
		loadRecords();
	}

	/**
	 * The login page's account list, read again: UserSession elements, newest first, at most
	 * LoginManager's listSize.
	 */
	public ArrayList loadAccounts() {
		loadRecords();
		// Example: records A, B, C (oldest first) with listSize 2 give C, B.
		ArrayList<UserSession> list = new ArrayList<UserSession>(records);
		Collections.reverse(list);
		while (list.size() > LoginManager.getInstance().listSize) {
			list.remove(list.size() - 1);
		}
		return list;
	}

	/** Removes the records of this name (case ignored). */
	public void removeByName(String name) {
		// Walks a snapshot, so deleting rows does not disturb the loop. name must not be null.
		for (UserSession user : getRecords()) {
			if (name.equalsIgnoreCase(user.username)) {
				CacheStore.deleteByKey(CacheStore.getDatabase(), user.suid);
			}
		}
		loadRecords();
	}

	private static UserSession parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Any parse failure gives null instead of an exception.
			return UserSession.fromJson(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}
}
