package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;

/**
 * A message just stored by the server: the reply to a send, and the message of a NewMessage socket event. It has
 * the fields of every chat message.
 */
public class SendMessageData extends MessageData {
}
