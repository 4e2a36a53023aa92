package com.filetransfer.event;

/**
 * A file uploaded from the PC has been stored in Constants.DIR.
 */
public class FileLocalFormPCEvent {
}
