/*
 * Indexes the members of a reflected Java class by name. The constructor walks the class once.
 * Functions that pass descriptorSelector are grouped into per-name lists, while variables and
 * nested classifiers that pass nameFilter are stored one per name. Lookups read these maps, but
 * getFunctionNames and getVariableNames rescan the class on every call, and getClassifierNames
 * returns the classifier map's live key view. jClass must be a ReflectedJavaClass, or the casts
 * throw ClassCastException.
 */
package app.scope;

import collections.CollectionExtensions;
import collections.IterableExtensions;
import collections.NoItemsList;
import functions.ItemCallback;
import javaclass.JavaClassRef;
import javamodel.JavaClassifierMember;
import javamodel.JavaFunctionMember;
import javamodel.JavaVariableMember;
import javamodel.ReflectedJavaClass;
import lambdas.ClassViewModel;
import app.util.DialogBuilderFactory;
import naming.MemberName;
import sequences.FilteredSequence;
import sequences.FilteredSequenceIterator;
import sequences.SequenceFilters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class JavaClassMemberScope
implements ClassMemberScope {
    public final JavaClassRef jClass;
    public final ItemCallback nameFilter;
    public final ClassViewModel descriptorSelector;
    public final LinkedHashMap functionsByName;
    public final LinkedHashMap propertiesByName;
    public final LinkedHashMap classifiersByName;

    public JavaClassMemberScope(JavaClassRef jClass, ItemCallback nameFilter) {
        com.bumptech.glide.e_2.p(jClass, "jClass");
        this.jClass = jClass;
        this.nameFilter = nameFilter;
        // Created with this before any map field is set. The function filter below uses it while
        // those fields are still null.
        this.descriptorSelector = new ClassViewModel(this, 19);
        FilteredSequence functions = SequenceFilters.filter(IterableExtensions.asSequence((Iterable)((ReflectedJavaClass)jClass).getFunctions()), this.descriptorSelector);
        LinkedHashMap map = new LinkedHashMap();
        FilteredSequenceIterator functionIterator = new FilteredSequenceIterator(functions);
        while (functionIterator.hasNext()) {
            Object function = functionIterator.next();
            MemberName name = ((JavaFunctionMember)function).getName();
            // Groups overloads: the first function with a name creates its list, and later ones
            // append in iteration order.
            Object list = map.get(name);
            if (list == null) {
                list = new ArrayList();
                map.put(name, list);
            }
            ((List)list).add(function);
        }
        this.functionsByName = map;
        FilteredSequence variables = SequenceFilters.filter(IterableExtensions.asSequence((Iterable)((ReflectedJavaClass)this.jClass).getVariables()), this.nameFilter);
        LinkedHashMap variableMap = new LinkedHashMap();
        FilteredSequenceIterator variableIterator = new FilteredSequenceIterator(variables);
        while (variableIterator.hasNext()) {
            Object variable = variableIterator.next();
            // Keeps one entry per name; a later variable with the same name replaces the earlier
            // one.
            variableMap.put(((JavaVariableMember)variable).getName(), variable);
        }
        this.propertiesByName = variableMap;
        ArrayList classifiers = ((ReflectedJavaClass)this.jClass).getClassifiers();
        ItemCallback filter = this.nameFilter;
        ArrayList matching = new ArrayList();
        for (Object classifier : classifiers) {
            // nameFilter must return a Boolean for each classifier, or the cast throws.
            if (!((Boolean)filter.invoke(classifier)).booleanValue()) continue;
            matching.add(classifier);
        }
        int capacity = DialogBuilderFactory.expandCapacity(CollectionExtensions.sizeOrDefault(matching));
        // For example, if expandCapacity returns 4, the map still starts at 16, the LinkedHashMap
        // default.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap classifierMap = new LinkedHashMap(capacity);
        for (Object classifier : matching) {
            // As with variables, a duplicate classifier name keeps the last classifier seen.
            classifierMap.put(((JavaClassifierMember)classifier).getName(), classifier);
        }
        this.classifiersByName = classifierMap;
    }

    @Override
    public final JavaClassifierMember getContributedClassifier(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        // Returns null when no classifier with that name passed the filter.
        return (JavaClassifierMember)this.classifiersByName.get(name);
    }

    @Override
    public final Set getFunctionNames() {
        // Builds a new set from the class on each call rather than reading functionsByName, so
        // callers may modify it freely.
        FilteredSequence functions = SequenceFilters.filter(IterableExtensions.asSequence((Iterable)((ReflectedJavaClass)this.jClass).getFunctions()), this.descriptorSelector);
        Set set = new LinkedHashSet();
        FilteredSequenceIterator iterator = new FilteredSequenceIterator(functions);
        while (iterator.hasNext()) {
            set.add(((JavaFunctionMember)iterator.next()).getName());
        }
        return set;
    }

    @Override
    public final Collection getContributedFunctions(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        List list = (List)this.functionsByName.get(name);
        // Returns the stored list itself, so changes made by the caller alter later lookups.
        if (list != null) return list;
        return NoItemsList.INSTANCE;
    }

    @Override
    public final JavaVariableMember getContributedVariable(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        return (JavaVariableMember)this.propertiesByName.get(name);
    }

    @Override
    public final Set getClassifierNames() {
        // Returns a live view of the map's keys, so removing a name from it also removes that
        // classifier from the scope.
        return this.classifiersByName.keySet();
    }

    @Override
    public final Set getVariableNames() {
        FilteredSequence variables = SequenceFilters.filter(IterableExtensions.asSequence((Iterable)((ReflectedJavaClass)this.jClass).getVariables()), this.nameFilter);
        Set set = new LinkedHashSet();
        FilteredSequenceIterator iterator = new FilteredSequenceIterator(variables);
        while (iterator.hasNext()) {
            set.add(((JavaVariableMember)iterator.next()).getName());
        }
        return set;
    }
}
