package fr.syvavia.utils.moderation;

/**
 * This class is responsible of the api integration in your project and to analyse each messages.
 * To start using this api, you need to create your message filter classes and add them to an instance of this class.
 */
public interface ModerationApi {
}
