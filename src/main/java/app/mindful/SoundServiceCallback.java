package app.mindful;

import com.valrimex.mindful.SoundService;

/**
 * Keeps a reference to the SoundService it was built with.
 */
public class SoundServiceCallback implements d.a.a.c_2.a_2 {

    public final SoundService service;

    public SoundServiceCallback(SoundService service) {
        this.service = service;
    }

}
