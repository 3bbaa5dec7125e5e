package com.cytador.filesystem;

import com.cytador.utilities.Preconditions;
import com.cytador.utilities.Predicate;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analyses a service table and determines which services require
 * which files.
 * <p>
 * A service is a group of files. A group contains one or more files.
 * A service must define which files it is remotely loaded data into.
 * When a file is downloaded the service table analyser will obtain a
 * list of the services that require it. If there is at least one
 * service available and the file is required to be updated then
 * it can be loaded by the framework.
 * <p>
 * Some service availability mechanisms require complicated logic to
 * turn a service on and off. The ServiceTableParser is employed
 * for this purpose.
 */
public class ServiceTableAnalyser {

    /**
     * This shared empty list is used as a sentinel, so that the common case of no requiring
     * services allocates nothing.
     */
    private static final List<Integer> EMPTY_INTEGER_LIST = Collections.<Integer>emptyList();

    private final List<Service> services = new ArrayList<Service>();
    private final FilePathMatcher sourceFilePathMatcher;
    private final ServiceTableParser parser;
    private final StatusWordInterpreter statusWordInterpreter;
    private boolean serviceTableParsed = false;
    /**
     * A per-file predicate here overrides the service-based rule in isFileRequired.
     */
    private Map<FilePath, Predicate<Collection<Integer>>> additionalPredicates = new HashMap<FilePath, Predicate<Collection<Integer>>>();

    /**
     * Creates an instance using the given parsers and
     * matchers.
     * 
     * @param sourceFilePathMatcher
     *            Determines which FilePath is the service table contents file.
     *            The path can be relative or absolute.
     * @param parser
     *            the parser that reads the data in the service table record and decodes the logic to enable and
     *            disable services.
     * @param fileNotFoundStatusWordTranslator
     *            interprets the status words in the context of this file system or smart card. This allows the
     *            ServiceTableAnalyser to determine if a file is not found.
     */
    public ServiceTableAnalyser(FilePathMatcher sourceFilePathMatcher,
            ServiceTableParser parser, StatusWordInterpreter fileNotFoundStatusWordTranslator) {
        Preconditions.checkForNull("sourceFilePathMatcher", sourceFilePathMatcher);
        Preconditions.checkForNull("parser", parser);
        Preconditions.checkForNull("fileNotFoundStatusWordTranslator", fileNotFoundStatusWordTranslator);

        this.sourceFilePathMatcher = sourceFilePathMatcher;
        this.parser = parser;
        this.statusWordInterpreter = fileNotFoundStatusWordTranslator;
    }

    /**
     * Defines the mapping between a service and the files related to that service. A service
     * number can only be defined once.
     * 
     * @param serviceNumber
     *            the service number to add requirements for.
     * @param requiredFiles
     *            The files that are required by this service.
     */
    public void defineService(int serviceNumber, FilePath... requiredFiles) {
        Preconditions.checkForNull("requiredFiles", requiredFiles);

        for (Service service : services) {
            // A duplicate number is rejected by checking every service already defined.
            Preconditions
                    .check(service.getServiceNumber() != serviceNumber, "Service " + serviceNumber + " has already been defined");
        }

        services.add(new Service(serviceNumber, requiredFiles));
    }

    /**
     * Adds a new required file for a service.
     * 
     * @param requiredFile
     *            the required file to add.
     * @param serviceNumber
     *            the service to add the requirement to.
     */
    public void addRequiredFile(FilePath requiredFile, int serviceNumber) {
        // An unknown service number creates a new service, which starts unavailable.
        getService(serviceNumber).addRequiredFile(requiredFile);
    }

    /**
     * Sets a predicate for a file. The predicate decides if the file is required based on the collection
     * of available services.
     * 
     * @param file
     *            the file that behaves in this way, never null.
     * @param predicate
     *            the predicate that decides if the file is required, never null.
     */
    public void setMultipleServiceDependency(FilePath file, Predicate<Collection<Integer>> predicate) {
        additionalPredicates.put(file, predicate);
    }

    /**
     * Determines if the given file is required. A predicate set for the file takes precedence
     * over the services that require it.
     */
    public boolean isFileRequired(FilePath filePath) {
        Predicate<Collection<Integer>> predicate = additionalPredicates.get(filePath);

        if (predicate != null) {
            // The predicate sees the numbers of the currently available services. This path does
            // not require the service table to have been parsed.
            return predicate.matches(getAvailableServices());
        }

        // Without a predicate, the call throws IllegalStateException if the table has not been
        // parsed yet.
        return !listServicesRequiringFile(filePath).isEmpty();
    }

    /**
     * Clears all service related data. The set of services remains the same
     * but the service availability is reset to false. The service table
     * must be parsed again for those files to become available again.
     */
    public void reset() {
        for (Service service : services) {
            service.setServiceAvailable(false);
        }

        // Clearing the flag makes listServicesRequiringFile throw again until the next parse.
        serviceTableParsed = false;
    }

    /**
     * Determines if the given file path is the source of the data
     * that defines which services are available.
     * 
     * @param filePath
     *            the file path to be checked.
     * @return true if this is the service table contents file, false
     *         otherwise.
     */
    public boolean isServiceTableSourceFile(FilePath filePath) {
        return sourceFilePathMatcher.isMatch(filePath);
    }

    /**
     * Indicates if the given file is part of any services that
     * have been configured using this instance.
     * 
     * @param filePath
     *            the file to check.
     * @return true if the file is part of a service, false
     *         otherwise.
     */
    public boolean isServiceTableRelated(FilePath filePath) {
        for (Service service : services) {
            if (service.isFileRelated(filePath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a list of all the services that require the given
     * file. Each service that requires the file will be present
     * in the returned list. If that file is not required then there
     * will be no services in the list.
     * <p>
     * This method will throw an exception if the service table contents
     * file has not been parsed yet.
     * 
     * @param filePath
     *            the file to check for
     * @throws IllegalStateException
     *             if the service table contents has not been parsed using
     *             parseServiceTableContents yet.
     * @return a list of service numbers that require this
     */
    public List<Integer> listServicesRequiringFile(FilePath filePath) {
        Preconditions
                .checkState(serviceTableParsed, "parseServiceTableContents must be called first before listServicesRequiringFile");

        List<Integer> serviceList = EMPTY_INTEGER_LIST;

        for (Service service : services) {
            if (service.isFileRequired(filePath, this)) {
                // The list is allocated only on the first match. Callers can receive the shared
                // immutable empty list, which must not be modified.
                if (serviceList == EMPTY_INTEGER_LIST) {
                    serviceList = new ArrayList<Integer>(2);
                }

                serviceList.add(service.getServiceNumber());
            }
        }

        return serviceList;
    }

    /**
     * Determines if the given status word indicates that a file is not present.
     * 
     * @param statusWord
     *            the status word to be checked
     * @return true if the file was not found, false otherwise
     */
    public boolean isFileNotFound(int statusWord) {
        return statusWordInterpreter.isFileNotFound(statusWord);
    }

    /**
     * Determines if the given status word indicates that normal processing took place.
     * 
     * @param statusWord
     *            the status word to be checked
     * @return true if the normal processing occurred, false otherwise
     */
    public boolean isNormalProcessing(int statusWord) {
        return statusWordInterpreter.isNormalProcessing(statusWord);
    }

    /**
     * Parses the contents of the service table data record. This updates the
     * service availability for this analyser.
     * 
     * @param responseData
     *            the service table data record to be parsed.
     */
    public void parseServiceTableContents(byte[] responseData) {
        // The parser calls back into setServiceAvailability. The flag is set only after the parser
        // returns, so if the parser throws, the table still counts as unparsed.
        parser.parseServiceTableContents(responseData, this);
        serviceTableParsed = true;
    }

    /**
     * Turns a service back on or off.
     * 
     * @param serviceNumber
     *            the service number to set.
     * @param availability
     *            true to turn the service on, false to turn it off.
     */
    public void setServiceAvailability(int serviceNumber, boolean availability) {
        // Only the first service with the number is changed, and an unknown number is ignored.
        for (Service service : services) {
            if (service.getServiceNumber() == serviceNumber) {
                service.setServiceAvailable(availability);
                break;
            }
        }
    }

    /**
     * Returns a list of paths of the related file records of the
     * given service.
     * 
     * @param serviceNumber
     *            the service to get related files for.
     * @return a list of related files, never null.
     */
    public List<FilePath> listRelatedFiles(int serviceNumber) {
        for (Service service : services) {
            if (serviceNumber == service.getServiceNumber()) {
                return service.getRelatedFiles();
            }
        }

        // An unknown service gives an immutable empty list.
        return ImmutableList.of();
    }

    /**
     * Returns a list containing all the services that are
     * flagged as available.
     * 
     * @return a list of available Services.
     */
    public List<Integer> getAvailableServices() {
        List<Integer> list = new ArrayList<Integer>(services.size());

        for (Service service : services) {
            if (service.available) {
                list.add(service.getServiceNumber());
            }
        }

        return list;
    }

    private Service getService(int serviceNumber) {
        Service service = null;

        for (Service existingService : services) {
            if (existingService.getServiceNumber() == serviceNumber) {
                // No break here, so if numbers are ever duplicated, the last matching service
                // wins.
                service = existingService;
            }
        }

        if (service == null) {
            service = new Service(serviceNumber);

            services.add(service);
        }

        return service;
    }

    /**
     * A service is a related set of files. This determines if a file
     * is part of the service and reports if the service is available
     * or not.
     */
    private final class Service {

        private final int serviceNumber;
        private List<FilePath> relatedFiles = new ArrayList<FilePath>();
        private Map<FilePath, Predicate<ServiceTableAnalyser>> predicates = null;
        private final CompositeFilePathMatcher matcher = new CompositeFilePathMatcher();
        private boolean available = false;

        Service(int serviceNumber, FilePath... requiredFiles) {
            Preconditions.checkForNull("requiredFiles", requiredFiles);

            this.serviceNumber = serviceNumber;

            for (FilePath requiredFile : requiredFiles) {
                matcher.add(new ExactFilePathMatcher(requiredFile));
                relatedFiles.add(requiredFile);
            }
        }

        void addRequiredFile(FilePath requiredFile) {
            // A file that already matches is not added again, so relatedFiles stays free of
            // duplicates.
            if (!matcher.isMatch(requiredFile)) {
                matcher.add(new ExactFilePathMatcher(requiredFile));
                relatedFiles.add(requiredFile);
            }
        }

        void setServiceAvailable(boolean available) {
            this.available = available;
        }

        int getServiceNumber() {
            return serviceNumber;
        }

        boolean isFileRelated(FilePath filePath) {
            return matcher.isMatch(filePath);
        }

        boolean isFileRequired(FilePath filePath, ServiceTableAnalyser analyser) {
            if (predicates != null) {
                Predicate<ServiceTableAnalyser> serviceTableAnalyserPredicate = predicates.get(filePath);
                // A failing per-file predicate vetoes the file even when the service is available.
                // A passing predicate still requires availability and a match.
                if (serviceTableAnalyserPredicate != null && !serviceTableAnalyserPredicate.matches(analyser)) {
                    return false;
                }
            }

            return available && matcher.isMatch(filePath);
        }

        List<FilePath> getRelatedFiles() {
            // A copy is returned so callers cannot change the service's file list.
            return ImmutableList.copyOf(relatedFiles);
        }

        public void setPredicate(FilePath requiredFile, Predicate<ServiceTableAnalyser> predicate) {
            if (predicates == null) {
                predicates = new HashMap<FilePath, Predicate<ServiceTableAnalyser>>(10);
            }

            predicates.put(requiredFile, predicate);
        }
    }

    /**
     * Interface for classes that are used to parse the service table contents file record and enable or disable
     * services accordingly.
     */
    public interface ServiceTableParser {

        /**
         * Parses the given record data and enables or disables the
         * services available based on this data.
         * 
         * @param recordData
         *            the data contained within the service table contents file record.
         * @param analyser
         *            the analyser to set service availability on.
         */
        void parseServiceTableContents(byte[] recordData, ServiceTableAnalyser analyser);
    }

    /**
     * Interface that is used to decode status words.
     */
    public interface StatusWordInterpreter {

        /**
         * Determines if the status word indicates that the file to be acted upon
         * was not found.
         * 
         * @param statusWord
         *            the status word to be read.
         * @return true if the file was not found, false otherwise.
         */
        boolean isFileNotFound(int statusWord);

        /**
         * Determines if the status word indicates that the command was processed
         * correctly.
         * 
         * @param statusWord
         *            the status word to be read.
         * @return true if normal processing took place, false otherwise.
         */
        boolean isNormalProcessing(int statusWord);
    }
}
