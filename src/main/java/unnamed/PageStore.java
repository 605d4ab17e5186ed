package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Reads and writes pages. Every page is represented by an instance of
 * Page. A store is created the first time the midlet is started on the
 * device. A static method is provided to check if store is present
 * 
 */
public final class PageStore {

    /**
     * A static method that checks if the store exists, creating it if it
     * does not.
     * 
     * @return true if the store had to be created, false otherwise
     */
    public static boolean initStore() throws RecordStoreException,
            IOException {
        // Opening without create throws if the store is absent, which is how a first run is
        // detected.
        try {
            RecordStore rs = RecordStore.openRecordStore("SCRATCH", false);
            rs.closeRecordStore();
            return false;
        } catch (RecordStoreException e) {
            RecordStore.openRecordStore("SCRATCH", true).closeRecordStore();
            return true;
        }
    }

    /**
     * Load a page from store.
     * 
     * @param recordId
     *            the record id of the page
     */
    public static Page loadPage(int recordId) throws RecordStoreException,
            IOException {
        RecordStore rs = RecordStore.openRecordStore("SCRATCH", true);
        try {
            // The page number is used directly as the record id, so a missing id throws and
            // callers treat that as no such page.
            byte[] bd = rs.getRecord(recordId);
            ByteArrayInputStream bais = new ByteArrayInputStream(bd);
            DataInputStream dis = new DataInputStream(bais);
            Page page = Page.read(dis);
            // The record id is not part of the serialized bytes, so it is set again after each
            // read.
            page.recordId = recordId;
            dis.close();
            bais.close();
            return page;
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * Stores a page in a new record
     * 
     * @param page
     *            the page to be written on store
     */
    public static void insertPage(Page page) throws RecordStoreException,
            IOException {
        RecordStore rs = RecordStore.openRecordStore("SCRATCH", true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        Page.write(dos, page);
        byte[] bd = baos.toByteArray();
        dos.close();
        baos.close();
        // addRecord assigns the id, which is written back so later saves update this record.
        page.recordId = rs.addRecord(bd, 0, bd.length);
        rs.closeRecordStore();
    }

    /**
     * Saves the page in an old record. If the old record id is not found (it
     * has been deleted or the record id is not valid) a new record is created
     * 
     * @param page
     *            the page to store
     */
    public static void savePage(Page page) throws RecordStoreException,
            IOException {
        RecordStore rs = RecordStore.openRecordStore("SCRATCH", true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        Page.write(dos, page);
        byte[] bd = baos.toByteArray();
        dos.close();
        baos.close();
        try {
            // A recordId of -1 or a deleted id lands in the catch and gets a fresh record; the
            // page id then changes to the new one.
            rs.setRecord(page.recordId, bd, 0, bd.length);
        } catch (InvalidRecordIDException e) {
            page.recordId = rs.addRecord(bd, 0, bd.length);
        }
        rs.closeRecordStore();
    }

    /**
     * Loads the StrokePage kept in record n; a missing record throws.
     */
    public static StrokePage load(int n) throws RecordStoreException,
            IOException {
        RecordStore rs = RecordStore.openRecordStore("SCRATCH", true);
        try {
            StrokePage page = StrokePage.readPage(new DataInputStream(
                    new ByteArrayInputStream(rs.getRecord(n))));
            page.pageNumber = n;
            return page;
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * Stores a StrokePage in a new record and takes the record id as its
     * page number.
     */
    public static void add(StrokePage page) throws RecordStoreException,
            IOException {
        write(page, false);
    }

    /**
     * Writes a StrokePage over record pageNumber, or in a new record when
     * that id is not found.
     */
    public static void update(StrokePage page) throws RecordStoreException,
            IOException {
        write(page, true);
    }

    private static void write(StrokePage page, boolean overwrite)
            throws RecordStoreException, IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StrokePage.writePage(new DataOutputStream(baos), page);
        byte[] bd = baos.toByteArray();
        RecordStore rs = RecordStore.openRecordStore("SCRATCH", true);
        try {
            if (overwrite) {
                try {
                    rs.setRecord(page.pageNumber, bd, 0, bd.length);
                    return;
                } catch (InvalidRecordIDException e) {
                }
            }
            page.pageNumber = rs.addRecord(bd, 0, bd.length);
        } finally {
            rs.closeRecordStore();
        }
    }
}
