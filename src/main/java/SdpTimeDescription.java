/*
 * Holds one SDP time description, a start and stop time in NTP seconds plus an optional repeat
 * interval, active duration and offsets, all stored as decimal strings where empty means absent.
 * It can be built from a parsed SDP_time or as a default one-hour session starting now. Readers
 * convert these strings into display text, Unix seconds or durations. isActiveBetween expands the
 * description into concrete [start, stop] intervals through generateSchedule and tests them for
 * overlap with a query range. Static helpers convert between NTP seconds and java.util.Date using
 * the fixed 2208988800-second offset between the 1900 and 1970 epochs.
 */
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class SdpTimeDescription {

    /**
     * An empty string or "0" both mean unset; the readers below treat either as 0.
     */
    public String timeStart = "";   // NTP-based
    public String timeStop = "";    // NTP-based
    public String repeatInterval = "";
    public String repeatDuration = "";
    
    /**
     * Offsets from each round's start, as decimal strings of seconds; every value must parse as a
     * long.
     */
    public Vector repeatOffsets = new Vector();
    
    public SdpTimeDescription() 
    {
    }
    
    /**
     * creates a time description from a single SDP time entry
     */
    public SdpTimeDescription(SDP_time sdpTime) 
    {
        timeStart = String.valueOf(sdpTime.m_startTime);
        timeStop = String.valueOf(sdpTime.m_stopTime);
        
        // A zero interval or duration from SDP is stored as empty, so the readers see "no repeat"
        // and "no duration" instead of 0.
        if (sdpTime.m_repeatInterval == 0)
            repeatInterval = "";
        else            
            repeatInterval = String.valueOf(sdpTime.m_repeatInterval);

        if (sdpTime.m_activeDuration == 0)
            repeatDuration = "";
        else            
            repeatDuration = String.valueOf(sdpTime.m_activeDuration);
            
        for (int i=0;i<sdpTime.m_offsetsFromStart.length;i++) {
            repeatOffsets.addElement(String.valueOf(sdpTime.m_offsetsFromStart[i]));
        }
    }
    
    /** 
     * generates a detailed list of active times according to the parsed
     * time description
     * 
     * @param endTimeUnix marks the end time the generation process finally takes place
     */
    private Vector generateSchedule(long endTimeUnix) 
    {
        // Each element is a long[2] of {begin, end} in NTP seconds, and both bounds are inclusive
        // for isActiveBetween.
        Vector schedule = new Vector();
        
        long start;
        if (timeStart.length() == 0)
            start = 0;
        else
            start = Long.parseLong(timeStart);

        long stop;
        if (timeStop.length() == 0)
            stop = 0;
        else
            stop = Long.parseLong(timeStop);
            
        long nowUnix = SdpTimeDescription.getCurrentNtpTime();
        
        // stop times appearing at "today + 4 weeks" or later are in fact wrong!
        // let's correct them to stop forever!
        if (stop >= (nowUnix + 2419200L)) 
            stop = 0;
        
        // permanent session
        if ( (start == 0) && (stop == 0)) {
            // no matter if a schedule has been specified or not, this 
            // session doesn't have end any time!
            // the only thing we can do is generate one record between 0(start) and 
            // endTime+1(stop). 
            // we need +1 here as comparison in isActiveBetween 
            // is inclusive in <, >-areas.
            long[] singleEntry = new long[2];
            
            singleEntry[0] = 0;
            singleEntry[1] = endTimeUnix+1;
            schedule.addElement(singleEntry);
            return schedule;
        }
        
        // just a single session, no repeats..
        if (repeatInterval.length() == 0) {

            // A stop of 0 is stretched just past the requested end, so the single interval covers
            // the whole query window.
            if (stop == 0) { // _maybe_ also means 'endless'
                stop = endTimeUnix+1;
            }
            
            long[] singleEntry = new long[2];
            singleEntry[0] = start;
            singleEntry[1] = stop;
            schedule.addElement(singleEntry);
            return schedule;
        }    
        
        // no permanent session
        
        if (stop == 0) // _maybe_ also means 'endless'
            stop = endTimeUnix+1;        
        
        // simple repeat definition...
        if (repeatOffsets.size() == 0) {

            long currentRoundStartTime = start;
            
            long duration = (repeatDuration.length() == 0) ? 0 : Long.parseLong(repeatDuration);
            long rInterval = Long.parseLong(repeatInterval);            
            
            // The do-while always emits at least one round, even if start is not before stop.
            // Example: start 1000, stop 4000, interval 1000, duration 300 gives [1000,1300],
            // [2000,2300], [3000,3300], and the loop ends when the next start reaches 4000.
            do {
                long currentRoundStopTime = currentRoundStartTime+duration;
                
                long[] scheduleEntry = new long[2];

                scheduleEntry[0] = currentRoundStartTime;
                scheduleEntry[1] = currentRoundStopTime;
                schedule.addElement(scheduleEntry);
                
                currentRoundStartTime += rInterval;
            } while (currentRoundStartTime < stop);
            
            return schedule;
        }

        // complex repeat definitions with pattern
        long currentRoundStartTime = start;
        
        long duration = (repeatDuration.length() == 0) ? 0 : Long.parseLong(repeatDuration);
        long rInterval = Long.parseLong(repeatInterval);            
        
        do {
            // generate the different start-stop-times from current start, duration
            // and offsets
            int numOffs = repeatOffsets.size();
            // Each round emits one interval per offset. Example: round start 5000 with offsets 0
            // and 600 and duration 100 gives [5000,5100] and [5600,5700].
            for (int i=0;i<numOffs;i++) {
                long currentOffset = Long.parseLong((String)repeatOffsets.elementAt(i));            
                
                long[] scheduleEntry = new long[2];

                scheduleEntry[0] = currentRoundStartTime + currentOffset;
                scheduleEntry[1] = scheduleEntry[0] + duration;

                schedule.addElement(scheduleEntry);
            }

            currentRoundStartTime += rInterval;
        } while (currentRoundStartTime < stop);
        
        return schedule;
    }
    
    public static long getCurrentNtpTime()
    {
      // Converts current Unix milliseconds to whole seconds and adds the 1900-to-1970 epoch
      // offset.
      return (new java.util.Date()).getTime() / 1000L + 2208988800L;
    }

    /**
     * return a human readable desciption of this time description
     */
    public String getDescription() 
    {
        String start = getStartTimeString();
        String stop = getStopTimeString();
        String repInt = getRepeatIntervalString();
        String repDur = getRepeatDurationString();
        
        // Both times unset means an unbounded session. Otherwise the text combines the interval
        // and duration wording with formatted dates, and a missing date shows as an empty string.
        if ( (start.length() == 0) && (stop.length() == 0))
            return "permanent session";
        if ((repInt.length() > 0) && (repDur.length() > 0)) {
            return repInt + " for " + repDur +
                        " from " + start +
                        " to " + stop;
        }
        if ((repInt.length() > 0) && (repDur.length() == 0)) {
            return repInt + " from " + start +
                        " to " + stop;
        }
        if ((repInt.length() == 0) && (repDur.length() > 0)) {
            return repDur + " from " + start +
                        " to " + stop;
        }
        
        return "from " + start + " to " + stop;
    }
    
    public long getDurationUnix()
    {
        long durationUnix = 0;
        
        // With both a repeat interval and duration, the length of one active period is returned;
        // otherwise stop minus start. Example: start 3900000000 and stop 3900003600 give 3600,
        // while a set start with an unset stop gives a negative value.
        if ( (repeatInterval.length()>0) && (repeatDuration.length() > 0) ) {
            durationUnix = Long.parseLong(repeatDuration);
        } else {
            long startUnix = (timeStart.length() == 0) ? 0 : Long.parseLong(timeStart);
            long stopUnix = (timeStop.length() == 0) ? 0 : Long.parseLong(timeStop);
            
            durationUnix = stopUnix - startUnix;
        }
        
        return durationUnix;
    }
    
    public static Date getNtpTime(long ntpSeconds)
    {
      return new Date ( (ntpSeconds-2208988800L) * 1000L);
    }
    
    public static long getNtpTime(Date date)
    {
        return date.getTime() / 1000L + 2208988800L;
    }

    public String getRepeatDurationString()
    {
        if (repeatDuration.length() == 0)
            return "";
        
        long durUnix = new Long(repeatDuration).longValue();
        
        long smins = 60;
        long shours = 60 * smins;
        long sdays = 24 * shours;
        long sweeks = 7 * sdays;

        // Picks the largest unit that divides the value exactly. Example: 172800 gives "2 days",
        // and 5400 is not a whole number of hours, so it gives "90 minutes". A value of 0 matches
        // no unit and gives "0 seconds".
        if ((durUnix/sweeks == 1) && (durUnix % sweeks == 0)) {
            return "one week";
        } else
        if ((durUnix/sweeks > 1) && (durUnix % sweeks == 0)) {
            return (durUnix/sweeks) + " weeks";
        } else
        if ((durUnix/sdays == 1) && (durUnix % sdays == 0)) {
            return "one day";
        } else
        if ((durUnix/sdays > 1) && (durUnix % sdays == 0)) {
            return (durUnix/sdays) + " days";
        } else
        if ((durUnix/shours == 1) && (durUnix % shours == 0)) {
            return "one hour";
        } else
        if ((durUnix/shours > 1) && (durUnix % shours == 0)) {
            return (durUnix/shours) + " hours";
        } else
        if ((durUnix/smins == 1) && (durUnix % smins == 0)) {
            return "one minute";
        } else
        if ((durUnix/smins > 1) && (durUnix % smins == 0)) {
            return (durUnix/smins) + " minutes";
        } else
            return durUnix + " seconds";        
    }

    public String getRepeatIntervalString()
    {
        if (repeatInterval.length() == 0)
            return "";
        
        long repUnix = new Long(repeatInterval).longValue();
        
        long smins = 60;
        long shours = 60 * smins;
        long sdays = 24 * shours;
        long sweeks = 7 * sdays;

        // Same exact-division unit choice as the duration text, with adverb wording. Example:
        // 604800 gives "weekly" and 7200 gives "all 2 hours".
        if ((repUnix/sweeks == 1) && (repUnix % sweeks == 0)) {
            return "weekly";
        } else
        if ((repUnix/sweeks > 1) && (repUnix % sweeks == 0)) {
            return "all " + (repUnix/sweeks) + " weeks";
        } else
        if ((repUnix/sdays == 1) && (repUnix % sdays == 0)) {
            return "daily";
        } else
        if ((repUnix/sdays > 1) && (repUnix % sdays == 0)) {
            return "all " + (repUnix/sdays) + " days";
        } else
        if ((repUnix/shours == 1) && (repUnix % shours == 0)) {
            return "hourly";
        } else
        if ((repUnix/shours > 1) && (repUnix % shours == 0)) {
            return "all " + (repUnix/shours) + " hours";
        } else
        if ((repUnix/smins == 1) && (repUnix % smins == 0)) {
            return "minutely";
        } else
        if ((repUnix/smins > 1) && (repUnix % smins == 0)) {
            return "all " + (repUnix/smins) + " minutes";
        } else
            return "all " + repUnix + " seconds";        
    }

    public long getRepetitionIntervalUnix()
    {
        long repIntervalUnix = 0;
        
        // When both repeat fields are set, the span from start to stop is returned; both times
        // must then be non-empty, since Long.parseLong throws NumberFormatException on an empty
        // string.
        if ( (repeatInterval.length()>0) && (repeatDuration.length() > 0) ) {
            long startUnix = Long.parseLong(timeStart);
            long stopUnix = Long.parseLong(timeStop);
            
            repIntervalUnix = stopUnix - startUnix;
        } else {
            repIntervalUnix = 0;
        }
        
        return repIntervalUnix;
    }

    public long getRepetitionUnix()
    {
        long repUnix = 0;
        
            // repeat type strategy
        if (repeatInterval.length() > 0) {
            // The raw repeat interval in seconds; 0 means the session does not repeat.
            repUnix = Long.parseLong(repeatInterval);
        } else {
            repUnix = 0;
        }
        
        return repUnix;
    }
    
    public String getStartTimeString()
    {
        long startSdp = (timeStart.length() == 0) ? 0 : Long.parseLong(timeStart);
        long unixNtpOffset = 2208988800L;
        
        if (startSdp != 0) {
            // Shifts from the NTP to the Unix epoch and scales to milliseconds for Date. It is
            // formatted with the default locale's short date and time style.
            long startUnix = (startSdp - unixNtpOffset) * 1000L;
            try {
            Date start = new Date(startUnix);
            return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                    DateFormat.SHORT).format(start);
            } catch (IllegalArgumentException exc) {
                return "";
            }
        } else {
            return "";
        }
    }

    public long getStartTimeUnix()
    {
        long startSdp = (timeStart.length() == 0) ? 0 : Long.parseLong(timeStart);
        long startUnix = 0;
        long unixNtpOffset = 2208988800L;
        
        if (startSdp != 0) {
            // Only the epoch shift is applied, so the result is in Unix seconds; an unset start
            // stays 0 and is not shifted.
            startUnix = startSdp - unixNtpOffset;
        } else {
            startUnix = 0;
        }
        return startUnix;
    }

    public static SdpTimeDescription getStdTimeDescription() 
    {
        // The default description runs from now for 3600 seconds, has no repeats and is stored in
        // NTP seconds.
        long nowUnix = (new java.util.Date()).getTime() / 1000L + 2208988800L;
        long stopUnix = nowUnix + 3600L;
        
        SdpTimeDescription std = new SdpTimeDescription();
        std.timeStart = Long.toString(nowUnix);
        std.timeStop = Long.toString(stopUnix);
        return std;
    }
    
    public String getStopTimeString()
    {
        long stopSdp = (timeStop.length() == 0) ? 0 : Long.parseLong(timeStop);
        long unixNtpOffset = 2208988800L;
        
        if (stopSdp != 0) {
            // Same conversion and short locale format as the start time; an unset stop gives an
            // empty string.
            long stopUnix = (stopSdp - unixNtpOffset) * 1000L;
            try {
            Date stop = new Date(stopUnix);
            return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                    DateFormat.SHORT).format(stop);
            } catch (IllegalArgumentException exc) {
                return "";
            }
        } else {
            return "";
        }
    }
    
    public boolean isActiveBetween(long start, long stop) 
    {
        // The query's stop is passed as the generation horizon, so open-ended sessions get an
        // interval reaching just past it. Both arguments must be NTP seconds to match the
        // schedule.
        Vector schedule = generateSchedule(stop);

        int numOfEntries = schedule.size();

        for (int i=0;i<numOfEntries;i++) {
            long[] currentRound = (long[])schedule.elementAt(i);
            
            // test if start or stop times lie within a time schedule range
            if ( (start >= currentRound[0]) && (start <= currentRound[1]) )
                return true;
            // The three tests together detect any overlap: the query start falls inside an
            // interval, the query stop falls inside, or the query fully covers the interval.
            // Example: the query [10,20] overlaps the interval [15,30] through the second test.
            if ( (stop >= currentRound[0]) && (stop <= currentRound[1]) )
                return true;
            if ( (start <= currentRound[0]) && (stop >= currentRound[1]) )
                return true;
        }
        return false;
    }
    
}
