package app.mindful;

import android.content.Context;

import com.valrimex.mindful.SoundService;

/**
 * Keeps a reference to the SoundService it was built with.
 */
public class SoundServiceCallback implements d.a.a.c_2.a_2 {

    public final SoundService service;

    public SoundServiceCallback(SoundService service) {
        this.service = service;
    }

    /**
     * Runs with each repeat of the scheduled job: rings through the service.
     */
    @Override
    public void a(Context context, d.a.a.a_2 job) {
        SoundService.playBell(service);
    }

}
